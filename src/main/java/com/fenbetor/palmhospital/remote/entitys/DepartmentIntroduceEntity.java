/*
 * List reply for loadDepartmentList: every department, plus the first department and its clinic
 * items. These use the same item type as the detail reply, so the first department arrives with
 * its detail already attached.
 */
package com.fenbetor.palmhospital.remote.entitys;

import java.util.List;

/**
 * 科室列表，以及第一个科室的介绍和诊室
 */
public class DepartmentIntroduceEntity {

    private List<DepartmentIntroduceItemEntity> departmentList;
    private DepartmentIntroduceItemEntity firstDepartment;
    private List<DepartmentIntroduceItemEntity> firstDepartmentClinicItemList;

    public List<DepartmentIntroduceItemEntity> getDepartmentList() {
        return departmentList;
    }

    public DepartmentIntroduceItemEntity getFirstDepartment() {
        return firstDepartment;
    }

    public List<DepartmentIntroduceItemEntity> getFirstDepartmentClinicItemList() {
        return firstDepartmentClinicItemList;
    }
}
