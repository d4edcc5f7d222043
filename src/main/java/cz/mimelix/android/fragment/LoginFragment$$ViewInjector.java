/*
 * Binds LoginFragment's view fields to the widgets in its inflated layout, and clears them again.
 * inject first lets BaseFragment$$ViewInjector bind the inherited fields. It then looks up each
 * required view by resource id in source, casts it to the field's widget type and assigns it.
 * reset follows the same order, so the fragment holds no view references afterwards.
 */
package cz.mimelix.android.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import cz.mimelix.android.R;
import cz.mimelix.android.core.BaseFragment$$ViewInjector;
import cz.mimelix.android.view.LabeledInputView;

public class LoginFragment$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted description when its id is absent from
   * source, so every id here must exist in the inflated layout. A widget of a different type under
   * that id fails at the cast instead.
   */
  public static void inject(Finder finder, final cz.mimelix.android.fragment.LoginFragment target, Object source) {
    BaseFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.vCustomerYello, "field 'vCustomerYello'");
    target.customerRadio = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.vNoCustomerYello, "field 'vNoCustomerYello'");
    target.noCustomerRadio = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.vMyYello, "field 'vMyYello'");
    target.myYelloCheckBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.vNoCustomerText, "field 'vNoCustomerText'");
    target.noCustomerText = (TextView) view;
    view = finder.findRequiredView(source, R.id.vLogin, "field 'vLogin'");
    target.loginButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.vForgotLogin, "field 'vForgotLogin'");
    target.forgotLoginText = (TextView) view;
    view = finder.findRequiredView(source, R.id.vEmail, "field 'vEmail'");
    target.emailInput = (LabeledInputView) view;
    view = finder.findRequiredView(source, R.id.vCustomerAccountNo, "field 'vCustomerAccountNo'");
    target.customerAccountNoInput = (LabeledInputView) view;
    view = finder.findRequiredView(source, R.id.vNickname, "field 'vNickname'");
    target.nicknameInput = (LabeledInputView) view;
    view = finder.findRequiredView(source, R.id.vPassword, "field 'vPassword'");
    target.passwordInput = (LabeledInputView) view;
  }

  /**
   * Nulls every field inject set, after the inherited ones, so none of them still points at a
   * destroyed view.
   */
  public static void reset(cz.mimelix.android.fragment.LoginFragment target) {
    BaseFragment$$ViewInjector.reset(target);
    target.customerRadio = null;
    target.noCustomerRadio = null;
    target.myYelloCheckBox = null;
    target.noCustomerText = null;
    target.loginButton = null;
    target.forgotLoginText = null;
    target.emailInput = null;
    target.customerAccountNoInput = null;
    target.nicknameInput = null;
    target.passwordInput = null;
  }
}
