/*
 * Lets the user pick a sticker from the stored list and attach a one-line message to send to a
 * peer, whose id and name arrive in the intent extras. The message box stays disabled until the
 * adapter reports a selected sticker, which dispatchTouchEvent checks on every touch. Submit
 * rejects an empty message. sendSticker then swaps the form for a spinner and posts the sticker.
 * On success it logs the sticker's slug and closes the screen; any other outcome brings the form
 * back.
 */
package evtatro.com.levelhead.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.Adapters.StickerListAdapter;
import evtatro.com.levelhead.HelperTasks.RealmHelper;
import evtatro.com.levelhead.Models.Realm.Sticker;
import evtatro.com.levelhead.R;
import evtatro.com.levelhead.Util.FontUtil;
import evtatro.com.levelhead.Util.MetricUtil;

public class SendStickerActivity extends AppCompatActivity {
    String peerId;
    API api;
    RecyclerView stickerList;
    RecyclerView.LayoutManager svLayoutManager;
    StickerListAdapter stickerListAdapter;
    View progressView;
    View sendStickerView;

    TextView peerName;
    TextView charCount;
    EditText stickerMessage;
    Button submitButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sticker);
        api = new API(this);

        Bundle extras = getIntent().getExtras();
        // Both extras default to an empty string when absent, so the name label is blank rather
        // than null.
        peerId = extras.getString("peerId", "");
        String peerNameString = extras.getString("peerName", "");

        progressView = findViewById(R.id.send_sticker_progress);
        sendStickerView = findViewById(R.id.send_sticker_view);

        peerName = (TextView) findViewById(R.id.send_sticker_peer_name);
        peerName.setText(peerNameString);
        peerName.setTypeface(FontUtil.gothBook(this));

        charCount = (TextView) findViewById(R.id.send_sticker_char_count);
        // Starts at zero to match the empty message; the watcher below keeps the count current.
        charCount.setText("0/140");
        charCount.setTypeface(FontUtil.gothMedium(this));

        stickerMessage = (EditText) findViewById(R.id.send_sticker_message);
        stickerMessage.setTypeface(FontUtil.gothLight(this));
        // Enabled from dispatchTouchEvent once a sticker is selected.
        stickerMessage.setEnabled(false);

        submitButton = (Button) findViewById(R.id.send_sticker_submit_button);
        submitButton.setTypeface(FontUtil.gothBook(this));
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // reset error
                stickerMessage.setError(null);

                String stickerValue = stickerMessage.getText().toString();
                boolean cancel = false;
                View focusView = null;

                // An empty message is the only check made here; the sticker selection is checked
                // in sendSticker.
                if (stickerValue.length() <= 0) {
                    stickerMessage.setError(getString(R.string.error_field_required));
                    focusView = stickerMessage;
                    cancel = true;
                }

                if (cancel) {
                    // form field with an error.
                    focusView.requestFocus();

                } else {

                    sendSticker();

                }
            }
        });

        stickerList = (RecyclerView) findViewById(R.id.sticker_list);

        // create the stickers list
        Realm currentRealm = new RealmHelper(false).getRealm();

        RealmList<Sticker> stickers = new RealmList<>();
        RealmResults<Sticker> tempStickers = currentRealm.where(Sticker.class)
                .findAll();

        // All stored stickers are placed, in query order, into a plain RealmList for the adapter.
        stickers.addAll(tempStickers.subList(0, tempStickers.size()));

        stickerListAdapter = new StickerListAdapter(stickers);

        // Tells RecyclerView that content changes don't change the list's own size, so it can skip
        // re-measuring.
        stickerList.setHasFixedSize(true);
        // create layout manager
        svLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerList.setLayoutManager(svLayoutManager);
        stickerList.setAdapter(stickerListAdapter);

        // set text change listener
        stickerMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // disallow newlines
                for (int endSelection = s.length(); endSelection > 0; endSelection--) {
                    int startSelection = endSelection - 1;
                    String thisChar = s.subSequence(startSelection, endSelection).toString();
                    if(thisChar.equals("\n"))
                        s.replace(startSelection, endSelection, "");
                }

                // set the count
                charCount.setText(Integer.toString(s.length()) + "/140");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

    }

    @Override
    public void onResume()
    {
        super.onResume();
        MetricUtil.log("sendStickerScreen");
    }

    /**
     * Runs on every touch before normal dispatch. Once a sticker is selected, the message box is
     * enabled and stays enabled, since no code here disables it again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stickerListAdapter.getSelectedSticker() != null) {
            stickerMessage.setEnabled(true);
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Reads the selection and the text once at the start; both must be present for the request to
     * go out.
     */
    public void sendSticker() {

        String selectedStickerId = stickerListAdapter.getSelectedSticker();
        String message = stickerMessage.getText().toString();

        // The form is swapped for the spinner before the selection and message are checked, and
        // comes back when either is missing.
        progressView.setVisibility(View.VISIBLE);
        sendStickerView.setVisibility(View.GONE);

        if (selectedStickerId != null && message.length() > 0) {

            Callback<ResponseBody> response = new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only the NO_CONTENT_SUCCESS status counts as sent: the metric is logged and
                    // the screen closes.
                    if(response.code() == API.HTTPCode.NO_CONTENT_SUCCESS.value()) {
                        logStickerSent();
                        finish();
                    } else {
                        // The form comes back so the user can try again
                        progressView.setVisibility(View.GONE);
                        sendStickerView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressView.setVisibility(View.GONE);
                    sendStickerView.setVisibility(View.VISIBLE);
                    // The form is already back, so the user can edit and resend; the error is only
                    // logged.
                    Log.e("RESPONSE", t.toString());
                }
            };

            api.sendSticker(peerId, selectedStickerId, message, response);
        } else {
            // Nothing is sent without a sticker, so the form comes back
            progressView.setVisibility(View.GONE);
            sendStickerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up the selected sticker to tag the metric with "sticker:" followed by its slug. If the
     * lookup finds nothing, the event is logged without properties.
     */
    public void logStickerSent() {
        ArrayList<String> properties = new ArrayList<>();
        String selectedSticker = stickerListAdapter.getSelectedSticker();
        Sticker sticker = Sticker.getStickerById(selectedSticker);

        if (sticker != null) {
            properties.add("sticker:"+sticker.getSlugId());
            MetricUtil.logWithProperties("sendStickerScreenSent", properties);
        } else {
            MetricUtil.log("sendStickerScreenSent");
        }
    }
}
