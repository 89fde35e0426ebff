/*
 * Template base for dialog fragments. It keeps the attaching Context, applies a no-title style,
 * and inflates the subclass's layout into rootView. It then calls initView once the view exists,
 * and calls initWindow with the dialog's window on each resume. Subclasses supply the layout id
 * and both hooks.
 */
package cn.drararix.wld.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.drararix.wld.R;

/**
 * 功能： Used for:一个自定义dialogfragment模版，可作为所有dialogfragment的父类
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Dialog mDialog;
    public Context mContext;
    protected View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the fragment builds its dialog, or the no-title style and
        // theme would not reach it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog; mDialog then stays null
        // and onResume skips initWindow.
        if (getDialog() != null) {
            mDialog = getDialog();
        }
        rootView = inflater.inflate(getLayoutResource(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so initWindow may be called more than once for one instance.
        if (mDialog != null) {
            initWindow(mDialog.getWindow());
        }
    }

    protected abstract void initWindow(Window window);

    /**
     * @return the resource layout id of the layout
     */
    protected abstract int getLayoutResource();

    protected abstract void initView(Bundle savedInstanceState);

}
