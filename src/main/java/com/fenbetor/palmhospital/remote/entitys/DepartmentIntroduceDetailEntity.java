/*
 * Detail reply for loadDepartmentDetail: one department plus its clinic items, both of the shared
 * item type and filled by Gson.
 */
package com.fenbetor.palmhospital.remote.entitys;

import java.util.List;

/**
 * 一个科室的介绍和诊室
 */
public class DepartmentIntroduceDetailEntity {

    private DepartmentIntroduceItemEntity department;
    private List<DepartmentIntroduceItemEntity> clinicItemList;

    public DepartmentIntroduceItemEntity getDepartment() {
        return department;
    }

    public List<DepartmentIntroduceItemEntity> getClinicItemList() {
        return clinicItemList;
    }
}
