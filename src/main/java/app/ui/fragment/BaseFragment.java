/*
 * Builds a fragment's view once and reuses it, and turns resume, pause and visibility-hint changes
 * into onLazyLoad, onVisible and onInvisible calls for subclasses. On the first onCreateView, the
 * subclass's initView must set rootView, normally through inflateLayout, before initListener and
 * initData run. Later calls return the same view. Visibility is reported only while the fragment
 * is both resumed and marked visible to the user.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment {
    public View rootView;
    /**
     * Set only in dispatchVisibility and never cleared, so onLazyLoad fires at most once per
     * instance.
     */
    public boolean hasLoaded;
    public Activity activity;
    public BaseFragment(){
        hasLoaded = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = this.getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView == null){
            initView(savedInstanceState);
            initListener();
            initData(savedInstanceState);
        }else{
            // A view can have only one parent, so a reused root that is still attached to an old
            // container is detached before the framework adds it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(null != parent){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public abstract void initView(Bundle savedInstanceState);

    public void inflateLayout(int layoutId){
        // Uses the activity stored in onAttach, which runs before onCreateView. The null parent
        // leaves attaching to the framework, through onCreateView's return value.
        rootView = LayoutInflater.from(activity).inflate(layoutId, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only stored, and onResume dispatches it, so a single show is
        // not reported twice.
        if(isResumed()){
            dispatchVisibility(isVisibleToUser);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getUserVisibleHint()){
            dispatchVisibility(false);
        }
    }

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListener();

    public <VT extends View> VT findView(int resId) {
        return (VT) rootView.findViewById(resId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()){
            dispatchVisibility(true);
        }
    }

    // The first time the fragment becomes visible, onLazyLoad runs once before onVisible.
    public final void dispatchVisibility(boolean visible){
        if(visible){
            if(!hasLoaded){
                hasLoaded = true;
                onLazyLoad();
            }
            onVisible();
        }else{
            onInvisible();
        }
    }

    public void onLazyLoad(){
    }

    public void onVisible(){
    }

    public void onInvisible(){
    }

}
