/*
 * Copies the six views of the login layout into the matching fields of a LoginActivity and clears
 * them again. bind looks each id up in the source through the ButterKnife finder and casts it to
 * the field's type. unbind drops those references so the activity no longer holds its views.
 */
package com.quadavan.vanrun.ui.activity;

import butterknife.ButterKnife;

import com.quadavan.vanrun.R;

/**
 * LoginActivity ViewBinder
 * @param <T> 要绑定的对象
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails with a message naming the field when the id is missing from the
     * layout, so a renamed or removed view surfaces at bind time rather than as a later null
     * field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mEmailTextView = finder.castView(finder.findRequiredView(source, R.id.mEmailTextView, "field 'mEmailTextView'"), R.id.mEmailTextView, "field 'mEmailTextView'");
        target.mPasswordTextView = finder.castView(finder.findRequiredView(source, R.id.mPasswordTextView, "field 'mPasswordTextView'"), R.id.mPasswordTextView, "field 'mPasswordTextView'");
        target.mLoginButton = finder.castView(finder.findRequiredView(source, R.id.mLoginButton, "field 'mLoginButton'"), R.id.mLoginButton, "field 'mLoginButton'");
        target.mVisitorButton = finder.castView(finder.findRequiredView(source, R.id.mVisitorButton, "field 'mVisitorButton'"), R.id.mVisitorButton, "field 'mVisitorButton'");
        target.mRegisterButton = finder.castView(finder.findRequiredView(source, R.id.mRegisterButton, "field 'mRegisterButton'"), R.id.mRegisterButton, "field 'mRegisterButton'");
        target.mLanguageView = finder.castView(finder.findRequiredView(source, R.id.mLanguageView, "field 'mLanguageView'"), R.id.mLanguageView, "field 'mLanguageView'");
    }

    /**
     * Only the field references are cleared; the view objects themselves are left as they are.
     */
    @Override
    public void unbind(T target) {
        target.mEmailTextView = null;
        target.mPasswordTextView = null;
        target.mLoginButton = null;
        target.mVisitorButton = null;
        target.mRegisterButton = null;
        target.mLanguageView = null;
    }
}
