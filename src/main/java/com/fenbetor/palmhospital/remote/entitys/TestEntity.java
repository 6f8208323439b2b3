package com.fenbetor.palmhospital.remote.entitys;

/**
 * 日清单（rest/daylist/list.json）
 */
public class TestEntity {
}
