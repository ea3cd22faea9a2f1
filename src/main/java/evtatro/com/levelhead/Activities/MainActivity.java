/*
 * Gates the app on the stored onboarding status. For onboarded users it runs a bar of five buttons
 * that swap one fragment in main_fragment_container. Each button's click passes its view id to
 * showTab, which builds a new fragment for that tab, recolors every button and replaces the
 * container's content. The API instance made in onCreate is handed to each fragment's newInstance.
 */
package evtatro.com.levelhead.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Fragments.FavoritesFragment;
import evtatro.com.levelhead.Fragments.HomeFragment;
import evtatro.com.levelhead.Fragments.MyPathFragment;
import evtatro.com.levelhead.Fragments.PeerFragment;
import evtatro.com.levelhead.Fragments.StickersFragment;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.OnboardingStatus;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;

/**
 * The launcher. Users who are not onboarded go to LandingActivity; the others get the five tabs,
 * one fragment at a time.
 */
public class MainActivity extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener,
        MyPathFragment.OnFragmentInteractionListener, FavoritesFragment.OnFragmentInteractionListener,
        PeerFragment.OnFragmentInteractionListener, StickersFragment.OnFragmentInteractionListener {

    /**
     * Button ids in bar order. onCreate wires each one and showTab recolors each one, so a new tab
     * must be added here and to showTab's chain.
     */
    private static final int[] TABS = {R.id.main_tab_home, R.id.main_tab_my_path, R.id.main_tab_favorites,
            R.id.main_tab_peers, R.id.main_tab_stickers};

    API api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Compared ignoring case. Any status other than onboarded, including the forgot-password
        // one, sends the user to LandingActivity.
        if (!SharedPreferencesUtil.getOnboardingStatus().equalsIgnoreCase(OnboardingStatus.ONBOARDED.value())) {
            startActivity(new Intent(this, LandingActivity.class));
            // finish plus return keep this screen off the back stack and skip setContentView, so
            // no tab code runs.
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        api = new API(this);

        // final lets each listener capture its own id.
        for (final int tab : TABS) {
            Button button = (Button) findViewById(tab);
            button.setTypeface(FontUtil.gothBook(this));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }

        // On recreation the fragment manager restores the last fragment itself, and showing home
        // again would replace it.
        if (savedInstanceState == null) {
            showTab(R.id.main_tab_home);
        }
    }

    private void showTab(int tab) {
        Fragment fragment;
        // Any id not matched below, including main_tab_home, falls through to HomeFragment.
        if (tab == R.id.main_tab_my_path) {
            fragment = MyPathFragment.newInstance(api);
        } else if (tab == R.id.main_tab_favorites) {
            fragment = FavoritesFragment.newInstance(api);
        } else if (tab == R.id.main_tab_peers) {
            fragment = PeerFragment.newInstance(api);
        } else if (tab == R.id.main_tab_stickers) {
            fragment = StickersFragment.newInstance(api);
        } else {
            fragment = HomeFragment.newInstance(api);
        }

        for (int other : TABS) {
            // The chosen tab gets white text on the selected background; every other tab gets
            // black text on the unselected one.
            findViewById(other).setBackgroundResource(other == tab ? R.drawable.nav_button_selected : R.drawable.nav_button_unselected);
            ((Button) findViewById(other)).setTextColor(getResources().getColor(other == tab ? R.color.white : R.color.black));
        }

        // Uses replace without addToBackStack, so Back leaves the activity instead of stepping
        // back through tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment).commit();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
