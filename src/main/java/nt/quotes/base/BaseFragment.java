/*
 * Subclasses provide a layout id and three setup steps. Because the steps run in onViewCreated and
 * receive the root view, initData and initAction can use the views that initViews found on it.
 */
package nt.quotes.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId, then runs initViews, initData and initAction on the created view.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState, view);
        initData();
        initAction();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState, View root);

    protected abstract void initData();

    protected abstract void initAction();
}
