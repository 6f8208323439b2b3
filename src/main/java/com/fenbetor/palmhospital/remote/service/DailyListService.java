/*
 * Declares one Observable call that takes a RequestBody and returns a BaseResponseEntity wrapping
 * TestEntity.
 */
package com.fenbetor.palmhospital.remote.service;

import com.fenbetor.palmhospital.remote.entitys.BaseResponseEntity;
import com.fenbetor.palmhospital.remote.entitys.TestEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface DailyListService {
    Observable<BaseResponseEntity<TestEntity>> getDailyList(RequestBody body);
}
