/*
 * Pairs a view that receives article category tabs as one list with a presenter that loads them
 * per list type.
 */
package com.fenbetor.palmhospital.contract;

import com.fenbetor.palmhospital.remote.entitys.ArticalTabEntity;

import java.util.List;

public interface ArticalListTabContract {
    interface View {
        void onLoadTabComplete(List<ArticalTabEntity> tabEntityList); // 分类加载完成
    }

    interface Presenter {
        void loadTabs(String listType); // 按列表类型加载分类
    }
}
