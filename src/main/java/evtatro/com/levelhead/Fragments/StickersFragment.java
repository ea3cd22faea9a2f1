/*
 * Shows the user's peers in a grid for stickers, with a search box that filters them by name.
 * onCreateView sets up the header, the search box and the grid. Each onResume fills the grid from
 * the active peers in the local store, then requests peers from the server through the static api
 * and redraws the grid from the store. searchForPeers filters defaultPeerList, which holds
 * whichever of those two loads ran last.
 */
package evtatro.com.levelhead.Fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import io.realm.RealmList;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Adapters.StickerPeersGridAdapter;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;

public class StickersFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private View stickersView;
    /**
     * Static, so the last newInstance call sets the API for every instance.
     */
    private static API api;
    EditText peerSearch;
    TextView stickersHeader;
    GridView peerGrid;
    /**
     * Starts as an empty list, so a search run before any peers load shows an empty grid.
     */
    RealmList<User> defaultPeerList = new RealmList<>();
    StickerPeersGridAdapter gridAdapter;
    RealmHelper rh = new RealmHelper(false);

    public static StickersFragment newInstance(API apiParam) {
        StickersFragment fragment = new StickersFragment();
        api = apiParam;
        return fragment;
    }

    public StickersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        stickersView = inflater.inflate(R.layout.fragment_stickers, container, false);

        stickersHeader = (TextView) stickersView.findViewById(R.id.stickers_header_text);
        stickersHeader.setTypeface(FontUtil.gothBook(getContext()));

        peerSearch = (EditText) stickersView.findViewById(R.id.stickers_peer_search);
        peerSearch.setTypeface(FontUtil.gothBook(getContext()));
        peerSearch.clearFocus();
        // Any editor action runs the search, and returning true marks the event as handled.
        peerSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                searchForPeers();
                return true;
            }
        });

        peerSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the search box gains focus, the host window's soft input mode is set to
                // always hidden.
                if (hasFocus) {
                    Activity activity = StickersFragment.this.getActivity();
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });

        peerGrid = (GridView) stickersView.findViewById(R.id.stickers_peer_grid);

        return stickersView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Stored peers are shown only when the local store is not empty; otherwise the grid waits
        // for the server reply.
        if (!rh.IsRealmEmpty()) {
            defaultPeerList = User.getActivePeers();
            gridAdapter = new StickerPeersGridAdapter(getActivity(), defaultPeerList, "stickers");
            peerGrid.setAdapter(gridAdapter);
        }

        final Callback<List<MoshiModels.Peer>> cb = new Callback<List<MoshiModels.Peer>>() {
            @Override
            public void onResponse(Call<List<MoshiModels.Peer>> call, Response<List<MoshiModels.Peer>> response) {
                if (response.code() == API.HTTPCode.SUCCESS.value()) {
                    // The downloaded peers go through User.GeneratePeersList, and the grid then
                    // shows the active peers read again from the store.
                    defaultPeerList = User.GeneratePeersList(response.body());
                    defaultPeerList = User.getActivePeers();
                    gridAdapter = new StickerPeersGridAdapter(getActivity(), defaultPeerList, "stickers");
                    peerGrid.setAdapter(gridAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<MoshiModels.Peer>> call, Throwable t) {
                Log.e("RESPONSE", t.toString());
            }
        };

        // The request follows the local fill, so the server's result replaces the grid drawn from
        // the store.
        api.getPeers(cb);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Case-insensitive substring match on first or last name, so an empty query matches all peers.
     * defaultPeerList is empty until the stored or downloaded peers are read.
     */
    public void searchForPeers(){
        String searchText = peerSearch.getText().toString().toLowerCase();
        RealmList<User> newPeerList = new RealmList<>();

        for(User p : defaultPeerList){
            String firstName = p.getFirstName().toLowerCase();
            String lastName = p.getLastName().toLowerCase();

            if(firstName.indexOf(searchText) != -1 || lastName.indexOf(searchText) != -1){
                newPeerList.add(p);
            }
        }

        gridAdapter = new StickerPeersGridAdapter(getActivity(), newPeerList , "stickers");
        peerGrid.setAdapter(gridAdapter);
    }
}
