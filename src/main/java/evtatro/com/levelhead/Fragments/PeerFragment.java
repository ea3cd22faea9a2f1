/*
 * Lists the members of the user's organization and lets the user filter them by name. onCreateView
 * draws the organization's name and logo from the first stored Organization and wires up the
 * search box and leaderboard link. Each onResume first fills the grid from the active peers in the
 * local store, then requests peers from the server through the static api and redraws the grid and
 * member count from the store. searchForPeers filters defaultPeerList, which holds whichever of
 * those two loads ran last.
 */
package evtatro.com.levelhead.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Activities.LeaderboardActivity;
import evtatro.com.levelhead.Adapters.PeersGridAdapter;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.Organization;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;

public class PeerFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    /**
     * Static, so the last newInstance call sets the API for every instance.
     */
    private static API api;
    private View peersView;
    TextView peerOrganization;
    TextView peerCount;
    TextView leaderboardLink;
    EditText peerSearch;
    ImageView organizationLogo;
    GridView peerGrid;
    RealmList<User> defaultPeerList;
    PeersGridAdapter gridAdapter;
    RealmHelper rh = new RealmHelper(false);

    public static PeerFragment newInstance(API apiParam) {
        PeerFragment fragment = new PeerFragment();
        api = apiParam;
        return fragment;
    }

    public PeerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        peersView = inflater.inflate(R.layout.fragment_peer, container, false);
        // The header uses the first Organization found in the store.
        Realm realm = rh.getRealm();
        Organization organization = realm.where(Organization.class).findFirst();

        peerOrganization = (TextView) peersView.findViewById(R.id.peers_org_name);
        peerOrganization.setTypeface(FontUtil.gothBook(getContext()));
        peerOrganization.setText(organization.getName());

        peerCount = (TextView) peersView.findViewById(R.id.peers_peer_count);
        peerCount.setTypeface(FontUtil.gothBook(getContext()));
        // Placeholder text that onResume replaces once peers are known.
        peerCount.setText("0 Members");

        leaderboardLink = (TextView) peersView.findViewById(R.id.peers_leaderboard_link);
        leaderboardLink.setTypeface(FontUtil.gothBold(getContext()));
        leaderboardLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), LeaderboardActivity.class);
                getContext().startActivity(i);
            }
        });

        organizationLogo = (ImageView) peersView.findViewById(R.id.peers_org_logo);
        Picasso.with(getContext()).load(organization.getImageUrl()).into(organizationLogo);

        peerSearch = (EditText) peersView.findViewById(R.id.peers_peer_search);
        peerSearch.setTypeface(FontUtil.gothBook(getContext()));
        peerSearch.clearFocus();
        // Any editor action, not only a specific action ID, runs the search; returning true marks
        // the event as handled.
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
                    Activity activity = PeerFragment.this.getActivity();
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });

        peerGrid = (GridView) peersView.findViewById(R.id.peers_peer_grid);

        return peersView;
    }

    /**
     * Forwards the URI to the host only while the fragment is attached, because onDetach clears
     * mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Runs on every resume: the grid is drawn first from stored data, then refreshed when the
     * server replies.
     */
    @Override
    public void onResume(){
        super.onResume();

        if (!rh.IsRealmEmpty()) {
            defaultPeerList = User.getActivePeers();
            // The count is one more than the number of active peers: for example, 4 active peers
            // give "5 Members".
            String peerNameCount = (defaultPeerList.size() + 1) + " Members";
            peerCount.setText(peerNameCount);

            gridAdapter = new PeersGridAdapter(getActivity(), defaultPeerList, "peers");
            peerGrid.setAdapter(gridAdapter);
        }

        final Callback<List<MoshiModels.Peer>> cb = new Callback<List<MoshiModels.Peer>>() {
            @Override
            public void onResponse(Call<List<MoshiModels.Peer>> call, Response<List<MoshiModels.Peer>> response) {
                if (response.code() == API.HTTPCode.SUCCESS.value()) {
                    // The downloaded peers are passed to User.GeneratePeersList, and the list is
                    // then read again as active peers, so the grid follows the same rule as the
                    // stored list above.
                    defaultPeerList = User.GeneratePeersList(response.body());
                    defaultPeerList = User.getActivePeers();
                    String peerNameCount = (defaultPeerList.size() + 1) + " Members";
                    peerCount.setText(peerNameCount);

                    gridAdapter = new PeersGridAdapter(getActivity(), defaultPeerList, "peers");
                    peerGrid.setAdapter(gridAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<MoshiModels.Peer>> call, Throwable t) {
                Log.e("RESPONSE", t.toString());
            }
        };

        // The request starts after the local fill, so the server's result replaces what the local
        // store showed.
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
     * Lower-cases the query and each first and last name and keeps peers whose first or last name
     * contains the query. For example, "an" matches "Dana" and "Anders". An empty query matches
     * everyone. Filtering always starts from defaultPeerList, so a wider query after a narrow one
     * brings removed peers back.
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

        gridAdapter = new PeersGridAdapter(getActivity(), newPeerList , "peers");
        peerGrid.setAdapter(gridAdapter);
    }
}
