/*
 * Fills a list from the promoted rows in WallpaperListRecommendDaoImpl and opens a row's store
 * page when it is tapped. One broadcast action, the package name plus "_new_data", carries two
 * messages: an extra of 2 makes this list reload from the database, and this fragment sends an
 * extra of 1 when the list becomes visible. The receiver is registered when the view is made and
 * unregistered when it is destroyed.
 */
package com.nordetix.livewp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.WallpaperBean;
import com.nordetix.livewp.dao.WallpaperListRecommendDaoImpl;
import com.nordetix.livewp.utils.EventUtil;
import com.nordetix.moreapp.util.RCAppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "More" tab: the promoted apps LoadAndroidAppTask keeps in WallpaperListRecommendDaoImpl,
 * reloaded when it reports new data. A tap opens the app's store page.
 */
public class RecommandListFragment extends Fragment {

    /**
     * loadData replaces this list rather than changing it, and the adapter always reads this
     * field.
     */
    private List<WallpaperBean> mList = new ArrayList<WallpaperBean>();
    private RecommandAdapter mAdapter;
    private NewDataReceiver mReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_recommand, container, false);
        mAdapter = new RecommandAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WallpaperBean wb = mList.get(position);
                EventUtil.More.More_get(getActivity(), wb.getId());
                EventUtil.More.More_package(getActivity(), wb.getPackageName());
                RCAppUtils.searchAppInGooglePlay(getActivity(), wb.getPackageName());
            }
        });
        // This must run after mAdapter is set, because loadData calls notifyDataSetChanged on it.
        loadData();
        mReceiver = new NewDataReceiver();
        // This fragment's own broadcast, sent by dataSeen, uses this same action. The receiver
        // ignores it, because only an extra of 2 reloads.
        getActivity().registerReceiver(mReceiver, new IntentFilter(getActivity().getPackageName() + "_new_data"));
        // setUserVisibleHint may already have been called before the view existed, so the visible
        // state is checked again here.
        if (getUserVisibleHint()) {
            dataSeen();
        }
        return listView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, when getActivity is still null.
        if (isVisibleToUser && getActivity() != null) {
            dataSeen();
        }
    }

    /** The new list has been seen: the home screen's new-data dot goes. */
    private void dataSeen() {
        Intent intent = new Intent(getActivity().getPackageName() + "_new_data");
        intent.putExtra("isNewData", 1);
        getActivity().sendBroadcast(intent);
    }

    private void loadData() {
        mList = new WallpaperListRecommendDaoImpl(getActivity()).getNetAppList(getActivity());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView. Each view made registers one receiver, and
        // this call removes it.
        getActivity().unregisterReceiver(mReceiver);
    }

    class NewDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no extra the value reads 0, so nothing reloads.
            if (intent.getIntExtra("isNewData", 0) == 2) {
                loadData();
            }
        }
    }

    class RecommandAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // A recycled row view is reused; only a missing one is inflated.
                view = View.inflate(getActivity(), R.layout.listitem_main, null);
            }
            WallpaperBean wb = mList.get(position);
            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.iv_mian_listitem_img);
            image.setImageURI(Uri.parse(wb.getPreviewUrl()));
            TextView text = (TextView) view.findViewById(R.id.tv_mian_listitem_text);
            text.setText(wb.getPackageName());
            return view;
        }
    }
}
