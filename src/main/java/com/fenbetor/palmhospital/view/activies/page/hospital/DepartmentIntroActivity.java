/*
 * Runs the department introduction page. On start it asks the presenter for the department list.
 * When the list arrives, it marks the first department selected and fills the detail area from the
 * first department and its clinic items, which come in the same response. Tapping a department
 * asks the presenter for that department's detail, which returns through onLoadDepartmentDetail
 * and refills the same area. Tapping a clinic item opens ClinicItemContentActivity, and tapping
 * the intro block opens DepartmentIntroContentActivity. setDepartmentIntroduceDetail is the only
 * writer of departmentIntroduceDetail, which the intro click handler reads.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenbetor.common.adapter.BaseListAdapter;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.contract.DepartmentIntroduceContract;
import com.fenbetor.palmhospital.prescent.adapter.DepartmentClinicAdapter;
import com.fenbetor.palmhospital.prescent.adapter.DepartmentListAdapter;
import com.fenbetor.palmhospital.presenter.DepartmentInducePrecenter;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceDetailEntity;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceEntity;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceItemEntity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室介绍
 */

public class DepartmentIntroActivity extends BaseActivity implements DepartmentIntroduceContract.View {

    /**
     * Built in initView with this activity as its view; its results come back through
     * onLoadDepartmentList and onLoadDepartmentDetail.
     */
    private DepartmentIntroduceContract.Presenter mPresenter;
    private DepartmentListAdapter mListAdapter;
    private DepartmentClinicAdapter mClinicListAdapter;
    @BindView(R.id.department_list_view)
    public ListView departmentListView;
    @BindView(R.id.department_info_tv)
    public TextView departmentInfoTv;
    @BindView(R.id.team_info_tv)
    public TextView teamInfoTv;
    @BindView(R.id.clinic_list_view)
    public ListView clinicListView;

    @BindView(R.id.intro_layout)
    public LinearLayout introLayout;

    @BindView(R.id.no_intro_layout)
    public LinearLayout noIntroLayout;
    @BindView(R.id.no_team_layout)
    public LinearLayout noTeamLayout;
    @BindView(R.id.no_clinic_layout)
    public LinearLayout noClinicLayout;

    /**
     * These lists are handed to the adapters when the adapters are built; later data reaches the
     * adapters through replace.
     */
    private List<DepartmentIntroduceItemEntity> list = new ArrayList<>();
    private List<DepartmentIntroduceItemEntity> cliniclist = new ArrayList<>();
    /**
     * Holds the department whose detail is on screen; the intro block click handler reads its
     * intro and picUrl, and it stays null until setDepartmentIntroduceDetail first runs.
     */
    private DepartmentIntroduceItemEntity departmentIntroduceDetail;

    @Override
    protected boolean butterKnifeEnable() {
        return true;
    }

    @Override
    protected String setTitle() {
        return "科室介绍";
    }

    @Override
    protected void initView() {
        mPresenter = new DepartmentInducePrecenter(this);
        mListAdapter = new DepartmentListAdapter(this, list);
        departmentListView.setAdapter(mListAdapter);
        mListAdapter.setItemCLickListener(new BaseListAdapter.ItemClickListener<DepartmentIntroduceItemEntity>() {
            @Override
            public void onItemClick(int position, DepartmentIntroduceItemEntity model) {
                // The dialog shown next is hidden in onLoadDepartmentDetail.
                mPresenter.loadDepartmentDetail(model.getDepartmentId());
                showLoadDialog();
            }
        });

        mClinicListAdapter = new DepartmentClinicAdapter(this, cliniclist);
        clinicListView.setAdapter(mClinicListAdapter);
        mClinicListAdapter.setItemCLickListener(new BaseListAdapter.ItemClickListener<DepartmentIntroduceItemEntity>() {
            @Override
            public void onItemClick(int position, DepartmentIntroduceItemEntity model) {
                Intent intent = new Intent(context,ClinicItemContentActivity.class);
                // "clinicItemId" is the key ClinicItemContentActivity reads.
                intent.putExtra("clinicItemId",model.getItemId());
                IntentUtil.startActivity(context,intent,null);
            }
        });

        introLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,DepartmentIntroContentActivity.class);
                // The full intro is sent here, not the three-line truncated text shown on this
                // page.
                intent.putExtra("intro",departmentIntroduceDetail.getIntro());
                intent.putExtra("picUrl",departmentIntroduceDetail.getPicUrl());
                IntentUtil.startActivity(context,intent,null);
            }
        });

        //加载科室列表
        mPresenter.loadDepartmentList();
        // Paired with hideLoadDialog at the top of onLoadDepartmentList.
        showLoadDialog();
    }

    @Override
    public void onLoadDepartmentList(DepartmentIntroduceEntity result) {
        hideLoadDialog();
        // A null result and an empty list both lead to the no-data view; the body switches to
        // content only when at least one department exists.
        if (result != null && result.getDepartmentList().size() > 0) {
            // Selecting index 0 keeps the highlighted row in step with the detail shown, which
            // comes from getFirstDepartment.
            result.getDepartmentList().get(0).setSelected(true);
            mListAdapter.replace(result.getDepartmentList());
            setDepartmentIntroduceDetail(result.getFirstDepartment(),result.getFirstDepartmentClinicItemList());
            showBodyView(BodyView.CONTENT_VIEW);
        }else {
            showNOData(R.drawable.no_clinic,"暂无科室介绍");
        }
    }

    @Override
    public void onLoadDepartmentDetail(DepartmentIntroduceDetailEntity result) {
        hideLoadDialog();
        // A null detail result leaves the previous department's detail on screen.
        if (result != null){
            setDepartmentIntroduceDetail(result.getDepartment(),result.getClinicItemList());
        }
    }

    /**
     * Fills three sections, each with a filled view and an empty-state view: the intro text
     * against noIntroLayout, the team text against noTeamLayout, and the clinic list against
     * noClinicLayout. detailEntity and list are used with no null checks, so callers must pass
     * non-null values.
     */
    public void setDepartmentIntroduceDetail(DepartmentIntroduceItemEntity detailEntity,List<DepartmentIntroduceItemEntity> list) {
        departmentIntroduceDetail = detailEntity;
        if (CharacterUtil.isNullOrEmpty(detailEntity.getIntro())) {
            departmentInfoTv.setText("");
            introLayout.setVisibility(View.GONE);
            noIntroLayout.setVisibility(View.VISIBLE);
        }else {
            departmentInfoTv.setText(detailEntity.getIntro());
            introLayout.setVisibility(View.VISIBLE);
            noIntroLayout.setVisibility(View.GONE);
        }

        if (CharacterUtil.isNullOrEmpty(detailEntity.getTeam())){
            teamInfoTv.setText("");
            noTeamLayout.setVisibility(View.VISIBLE);
            teamInfoTv.setVisibility(View.GONE);
        }else {
            teamInfoTv.setText(detailEntity.getTeam());
            noTeamLayout.setVisibility(View.GONE);
            teamInfoTv.setVisibility(View.VISIBLE);
        }
        // When the list is empty the adapter is not replaced, so it keeps the previous
        // department's items, hidden behind noClinicLayout.
        if (list.isEmpty()){
            noClinicLayout.setVisibility(View.VISIBLE);
            clinicListView.setVisibility(View.GONE);
        }else {
            mClinicListAdapter.replace(list);
            noClinicLayout.setVisibility(View.GONE);
            clinicListView.setVisibility(View.VISIBLE);
        }
        //超过3行用省略号代替
        departmentInfoTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so it runs once per call of this
                // method, and the setText below, which lays out again, does not trigger it again.
                departmentInfoTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (departmentInfoTv.getLineCount() > 3) {
                    //查找下标为2的行（第3行）末尾在整个字符串中的位置
                    int lineEndIndex = departmentInfoTv.getLayout().getLineEnd(2);
                    //截取该位置之前的字串
                    String text = departmentInfoTv.getText().toString().substring(0, lineEndIndex - 4) + "...";
                    //重新设置Textview的显示内容
                    departmentInfoTv.setText(text);
                }
            }
        });
    }
}
