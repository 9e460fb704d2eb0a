/*
 * Fills the base dialog's hooks from fields set by chained setters, each of which returns the same
 * dialog. create stores the fragment manager that show() later uses, so create must be the first
 * call in the chain.
 */
package evrarix.mp3musicdownloader.bottomanimation;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * A bottom dialog set up by chained calls: create(fm).setViewListener(..).setLayoutRes(..).show().
 */
public class BottomDialog extends BaseBottomDialog {
    private FragmentManager mFragmentManager;
    /**
     * Must be set before show: 0 names no layout, so inflating it would fail.
     */
    private int mLayoutRes;
    /**
     * The dim used when setDimAmount is never called.
     */
    private float mDimAmount = 0.2f;
    private String mTag = "BottomDialog";
    private ViewListener mViewListener;

    /**
     * Use this instead of the constructor, because only create sets the manager that show() needs.
     */
    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.mFragmentManager = manager;
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    public BottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public BottomDialog setDimAmount(float dim) {
        mDimAmount = dim;
        return this;
    }

    public BottomDialog setTag(String tag) {
        mTag = tag;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return mLayoutRes;
    }

    @Override
    public void bindView(View v) {
        // With no listener, the inflated view is shown as it is, unbound.
        if (mViewListener != null) {
            mViewListener.bindView(v);
        }
    }

    @Override
    public float getDimAmount() {
        return mDimAmount;
    }

    @Override
    public String getFragmentTag() {
        return mTag;
    }

    /**
     * Returns the same dialog, typed as the base class, so the caller can keep a reference to it.
     */
    public BaseBottomDialog show() {
        show(mFragmentManager);
        return this;
    }

    public interface ViewListener {
        void bindView(View v);
    }
}
