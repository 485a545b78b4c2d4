package com.calravel.app;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.calravel.App;
import com.calravel.commons.android.app.FrameworkFragment;
import com.calravel.model.Model;

/**
 * The base of the app's screens shown in an activity's frame: they set up the activity's action bar
 * and options menu.
 */
public class BaseFragment extends FrameworkFragment {

    public BaseFragment() {
        super();
    }

    public BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /** The action bar of the activity the fragment is in; none while detached or when the activity has none. */
    @Nullable
    public ActionBar getActionBar() {
        final FragmentActivity activity = getActivity();
        return activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    public Model getModel() {
        return App.ctx().model();
    }
}
