/*
 * Binds the iv_ad ImageView of a grid item into its ViewHolder and clears it on unbind.
 * findRequiredViewAsType throws if the layout lacks the view or the view has another type.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilin.xiuxiu.R;

public class AccountInComeDetail2Activity$GvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AccountInComeDetail2Activity.GvAdapter.ViewHolder target;

  @UiThread
  public AccountInComeDetail2Activity$GvAdapter$ViewHolder_ViewBinding(AccountInComeDetail2Activity.GvAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountInComeDetail2Activity.GvAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAd = null;
  }
}
