/*
 * Butter Knife binding that assigns the activity's mWebView from the layout on construction and
 * nulls it on unbind. The one-argument constructor searches the window's decor view.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.palmhospital.R;

public class ArticalDetailActivity_ViewBinding implements Unbinder {
  private ArticalDetailActivity target;

  @UiThread
  public ArticalDetailActivity_ViewBinding(ArticalDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticalDetailActivity_ViewBinding(ArticalDetailActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_artical_detail, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticalDetailActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
