/*
 * Shows one article in a WebView. The article id arrives as an intent extra. The detail is fetched
 * through ArticalListService.getDetail, and its HTML content is loaded into the WebView. When the
 * current user has a non-empty web user id, a second request reports the view through clickDetail
 * and ignores the result. Both requests go through RxSchedulers.compose and are handled in
 * BaseObserver.onHandleSuccess.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.webkit.WebView;

import butterknife.BindView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.remote.BaseObserver;
import com.fenbetor.palmhospital.remote.RequestBodyBuilder;
import com.fenbetor.palmhospital.remote.RxSchedulers;
import com.fenbetor.palmhospital.remote.ServiceFactory;
import com.fenbetor.palmhospital.remote.entitys.ArticalDetailEntity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import okhttp3.RequestBody;

public class ArticalDetailActivity extends BaseActivity {
    @BindView(R.id.wv_artical_detail)
    WebView mWebView;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_artical_detail;
    }

    @Override
    protected boolean butterKnifeEnable() {
        return true;
    }

    @Override
    protected String setTitle() {
        return "新闻详情";
    }

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        // If the extra is missing, this is null and is still passed as the id parameter to both
        // requests.
        String articalDetailId = getIntent().getStringExtra("extract_artical_detail_id");
        loadData(articalDetailId);
        User user = UserManager.getInstance().getUser();
        // The default encoding matches the UTF-8 passed later to loadDataWithBaseURL.
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Guests, and users whose web user id is null or empty, skip the view report. The article
        // itself loads either way.
        if (user != null && user.getWebUserId() != null && !user.getWebUserId().isEmpty()) {
            setDetailClick(articalDetailId, user.getWebUserId());
        }
    }

    private void loadData(String id) {
        RequestBody requestBody = new RequestBodyBuilder()
                .addParams("id", id)
                .build();
        ServiceFactory.getArticalListService()
                .getDetail(requestBody)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ArticalDetailEntity>() {
                    @Override
                    protected void onHandleSuccess(ArticalDetailEntity articalDetailEntity) {
                        // loadData 要求内容先做 URL 编码，正文里的 % 和 # 会被截断或错乱
                        mWebView.loadDataWithBaseURL(null, articalDetailEntity.getContent(), "text/html", "UTF-8", null);
                    }
                });
    }

    /**
     * Sends id, userid and browertype "app". The success callback is empty, so the response does
     * not affect the screen.
     */
    private void setDetailClick(String id, String userId) {
        RequestBody requestBody = new RequestBodyBuilder()
                .addParams("id", id)
                .addParams("userid", userId)
                .addParams("browertype", "app")
                .build();
        ServiceFactory.getArticalListService()
                .clickDetail(requestBody)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ArticalDetailEntity>() {
                    @Override
                    protected void onHandleSuccess(ArticalDetailEntity articalDetailEntity) {

                    }
                });
    }


}
