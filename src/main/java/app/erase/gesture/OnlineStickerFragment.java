/*
 * Fragment that fetches the online sticker list when its view is built, provided a network is
 * connected. It sends a Volley request to the sticker-list address. StickerListResponseListener
 * then fills this fragment's stickers list, builds the StickerRecyclerAdapter and attaches it to
 * recyclerView, while IgnoreErrorListener drops failures. With no connection, the fragment only
 * shows a toast and the grid never gets an adapter.
 */
package app.erase.gesture;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selbenor.autobackground.backgroundchager.R;

import java.util.ArrayList;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class OnlineStickerFragment extends Fragment {

    public StickerRecyclerAdapter adapter;
    public RecyclerView recyclerView;

    public ArrayList<StickerInfo> stickers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_offline, container, false);

        // recyclerView must be assigned before the request starts, because the response listener
        // attaches the adapter to it.
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclergrid);
        ConnectivityManager connMgr = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // True for any connected network type, not just Wi-Fi; a null NetworkInfo, meaning no
        // active network, counts as offline.
        boolean isWifiConn = networkInfo != null && networkInfo.isConnected();

        if (isWifiConn) {
            //download
            StringRequest request = new StringRequest(0,
                    AppConstants.stickerListUrl,
                    new StickerListResponseListener(this),
                    new IgnoreErrorListener(this));
            // The request (method 0, Volley's GET) is added to a new request queue created on
            // every view creation.
            Volley.newRequestQueue(getContext()).add(request);

        } else {
            Toast.makeText(getContext(), "Please Check your Internet connectivity First",
                    Toast.LENGTH_LONG).show();
        }
        return v;
    }
}
