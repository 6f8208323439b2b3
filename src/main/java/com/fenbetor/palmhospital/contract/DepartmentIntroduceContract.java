/*
 * Pairs the department introduction view with its presenter. Loading the list delivers the
 * departments plus the first one's detail, and each later detail is requested by department id.
 */
package com.fenbetor.palmhospital.contract;

import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceDetailEntity;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceEntity;

public interface DepartmentIntroduceContract {
    interface View {
        void onLoadDepartmentList(DepartmentIntroduceEntity result); // 科室列表及第一个科室详情

        void onLoadDepartmentDetail(DepartmentIntroduceDetailEntity result); // 所选科室详情
    }

    interface Presenter {
        void loadDepartmentList();

        void loadDepartmentDetail(String departmentId);
    }
}
