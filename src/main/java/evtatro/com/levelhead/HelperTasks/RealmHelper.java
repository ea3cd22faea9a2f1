/*
 * Keeps one Realm instance for the app's local data and wraps each write in a transaction, so
 * callers need no Realm code of their own. Most writes use executeTransactionAsync: the body runs
 * on a background thread against its own Realm, which is the parameter that shadows the field,
 * while onSuccess and onError run back on the calling thread and use the field instance. A whole
 * table is replaced by a delete transaction whose onSuccess starts the insert, so the insert never
 * runs before the delete has committed. Each change to favorites ends by sending the full
 * favorites list to the server through API.
 */
package evtatro.com.levelhead.HelperTasks;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import evtatro.com.levelhead.API.API;
import evtatro.com.levelhead.LevelheadApp;
import evtatro.com.levelhead.Models.FavoriteCard;
import evtatro.com.levelhead.Models.Moshi.MoshiModels;
import evtatro.com.levelhead.Models.Realm.Badge;
import evtatro.com.levelhead.Models.Realm.Category;
import evtatro.com.levelhead.Models.Realm.Content;
import evtatro.com.levelhead.Models.Realm.ContentState;
import evtatro.com.levelhead.Models.Realm.Exercise;
import evtatro.com.levelhead.Models.Realm.Favorite;
import evtatro.com.levelhead.Models.Realm.History;
import evtatro.com.levelhead.Models.Realm.IntroStep;
import evtatro.com.levelhead.Models.Realm.Level;
import evtatro.com.levelhead.Models.Realm.Organization;
import evtatro.com.levelhead.Models.Realm.OutroQuestion;
import evtatro.com.levelhead.Models.Realm.SentStickerHistory;
import evtatro.com.levelhead.Models.Realm.Session;
import evtatro.com.levelhead.Models.Realm.Sticker;
import evtatro.com.levelhead.Models.Realm.StickerHistory;
import evtatro.com.levelhead.Models.Realm.Track;
import evtatro.com.levelhead.Models.Realm.User;
import evtatro.com.levelhead.Util.SharedPreferencesUtil;
import evtatro.com.levelhead.Models.Realm.UserState;

public class RealmHelper {

    /**
     * Opened on the thread that builds this helper. Reads, getRealm and every onSuccess callback
     * use this instance, so it has to stay open while async transactions are pending.
     */
    Realm realm;

    /**
     * Both opening and deleting go through this one config, so they act on the same file; a file
     * stored with an older schema version is upgraded by LevelheadMigration when it is opened.
     */
    public RealmConfiguration config = new RealmConfiguration.Builder()
            .schemaVersion(3)
            .migration(new LevelheadMigration())
            .build();

    /**
     * With clearRealm true, the file is deleted and reopened empty, which drops all stored
     * objects. Passing null throws a NullPointerException when the Boolean is unboxed.
     */
    public RealmHelper(Boolean clearRealm) {

        realm = Realm.getInstance(config);

        if (clearRealm) {
            // Realm.deleteRealm refuses to delete a file that still has open instances, so the
            // instance opened just above is closed first.
            if (!realm.isClosed()) {
                realm.close();
            }

            Realm.deleteRealm(config);

            // Reopening creates a fresh empty file under the same config, so the field is never
            // left holding a closed instance.
            realm = Realm.getInstance(config);

        }
    }

    /**
     * Builds the Organization object graph from the summary on the calling thread, then writes the
     * whole graph in one background transaction. The catch only sees exceptions thrown while
     * building or scheduling; a failed write is reported to onError and only logged.
     */
    public void ParseObjectsFromContentSummary(MoshiModels.ContentSummary summary) {

        try {

            // Declared final so the anonymous Transaction can capture it.
            final Organization organizations = Organization.GenerateOrganizationList(summary);


            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    realm.insertOrUpdate(organizations);

                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {

                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    Log.e("REALM", "TRANSACTION FAILED");
                    Log.e("REALM", error.toString());

                }
            });
        }
        catch (RealmException ex) {
        }
    }

    /**
     * Writes a single ContentState with insertOrUpdate; failures are only logged and the caller is
     * not told.
     */
    public void UpdateContentState(final ContentState thisContentState) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(thisContentState);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e("REALM", "CONTENT STATE TRANSACTION FAILED");
                Log.e("REALM", error.toString());
            }
        });
    }


    /**
     * Writes the given User and any objects it links to in one background transaction.
     */
    public void UpdateUserObject(final User updatedUser) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(updatedUser);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e("REALM", "TRANSACTION FAILED");
                Log.e("REALM", error.toString());
            }
        });
    }

    /**
     * Writes the peer list first. The sent-to links are refreshed from onSuccess, which runs only
     * after that write has committed.
     */
    public void UpdatePeers(final RealmList<User> updatedPeers) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(updatedPeers);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                SentStickerHistory.UpdateSentToUser();

            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e("REALM", "TRANSACTION FAILED");
                Log.e("REALM", error.toString());
            }
        });
    }


    /**
     * Replaces the stored user's sticker history list with the given list. When no user has
     * userId, nothing is written and onSuccess still runs.
     */
    public void UpdateStickerHistory(final String userId, final RealmList<StickerHistory> updatedStickerHistory) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                User thisUser = realm.where(User.class).equalTo("id", userId).findFirst();

                if (thisUser != null) {

                    thisUser.setStickerHistory(updatedStickerHistory);

                    realm.insertOrUpdate(thisUser);

                }

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e("REALM", "TRANSACTION FAILED");
                Log.e("REALM", error.toString());
            }
        });
    }

    /**
     * Unlike most methods here, this runs synchronously and blocks the caller until the commit. If
     * either the user or the sent-history row is missing, the method does nothing and raises no
     * error.
     */
    public void UpdateSentStickerHistoryUser(final String userId, final String sentStickerHistoryId) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                User thisUser = realm.where(User.class).equalTo("id", userId).findFirst();

                if (thisUser != null) {

                    SentStickerHistory thisSentHistory = realm.where(SentStickerHistory.class).equalTo("id", sentStickerHistoryId).findFirst();

                    if (thisSentHistory != null) {

                        thisSentHistory.setSentTo(thisUser);

                        realm.insertOrUpdate(thisSentHistory);

                    }
                }

            }
        });
    }

    /**
     * Turns the cards into Favorite objects whose order equals their index in the list, so three
     * cards get orders 0, 1 and 2. An empty list deletes every stored favorite.
     */
    public void UpdateFavoritesFromCards(ArrayList<FavoriteCard> cards, boolean updateRemote) {

        RealmList<Favorite> favs = new RealmList<>();

        for (int i=0; i < cards.size(); i++) {

            FavoriteCard thisCard = cards.get(i);

            Favorite convertedFav = new Favorite();
            convertedFav.setSlugId(thisCard.getSlugId());
            convertedFav.setExerciseId(thisCard.getExerciseId());
            convertedFav.setSessionId(thisCard.getSessionId());
            convertedFav.setTrackId(thisCard.getTrackId());
            convertedFav.setCategoryId(thisCard.getCategoryId());
            convertedFav.setOrder(i);

            favs.add(convertedFav);

        }

        UpdateFavorites(favs, updateRemote);
    }

    /**
     * Runs as two transactions: the first deletes all favorites and its onSuccess starts the
     * insert. If the delete fails, the insert never runs; if the insert fails, no favorites are
     * left stored. Between the two commits, readers see an empty table.
     */
    public void UpdateFavorites(final RealmList<Favorite> updatedFavorites, final boolean updateRemote) {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<Favorite> favToDelete = realm.where(Favorite.class).findAll();
                favToDelete.deleteAllFromRealm();

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        realm.insertOrUpdate(updatedFavorites);

                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        Log.d("REALM", "TRANSACTION SUCCESS");

                        // When updateRemote is set, the favorites are renumbered and pushed to the
                        // server only after the new list is stored. When it is false, the server
                        // is not touched.
                        if (updateRemote) {
                            // No API is passed into this method, so one is built from the
                            // application context.
                            API api = new API(LevelheadApp.getAppContext());

                            UpdateFavoritesOrder(api);

                        }

                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {
                        Log.e("REALM", "TRANSACTION FAILED");
                        Log.e("REALM", error.toString());
                    }
                });
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e("REALM", "TRANSACTION FAILED");
                Log.e("REALM", error.toString());
            }
        });
    }

    /**
     * Stores one new favorite with the order the caller gives, without renumbering the others.
     * Once it commits, the full stored list, not just the new entry, is sent to the server.
     */
    public void AddFavorite(final String exerciseId, final String sessionId, final String trackId, final String categoryId, final int order, final API api) {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                Favorite newFav = new Favorite();
                newFav.setCategoryId(categoryId);
                newFav.setExerciseId(exerciseId);
                newFav.setOrder(order);
                newFav.setSessionId(sessionId);
                newFav.setTrackId(trackId);


                realm.insertOrUpdate(newFav);

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // This query has no sort. Each item carries its position in its own order field,
                // so the list is sent in query order.
                RealmResults<Favorite> realmFavoriteList = realm.where(Favorite.class).findAll();

                RealmList<Favorite> tempList = new RealmList<>();

                // Copies the live results into a new RealmList so they can be handed to the
                // conversion below.
                tempList.addAll(realmFavoriteList.subList(0, realmFavoriteList.size()));

                ArrayList<MoshiModels.Favorites> updatedFavoritesList = GetFavoriteMoshiList(tempList);

                setRemoteFavorites(updatedFavoritesList, api);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e("REALM", "TRANSACTION FAILED");
                Log.e("REALM", error.toString());
            }
        });
    }

    /**
     * Deletes every favorite that matches all four ids. When nothing matches, nothing is deleted,
     * but the list is still renumbered and pushed to the server.
     */
    public void RemoveFavorite(final String exerciseId, final String sessionId, final String trackId, final String categoryId, final API api) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<Favorite> realmFavoriteList = realm.where(Favorite.class)
                        .equalTo("exerciseId", exerciseId)
                        .equalTo("sessionId", sessionId)
                        .equalTo("trackId", trackId)
                        .equalTo("categoryId", categoryId).findAll();

                realmFavoriteList.deleteAllFromRealm();

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

                // When favorite is removed, we need to update the order indexes.

                UpdateFavoritesOrder(api);

            }
        },new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e("REALM", "TRANSACTION FAILED");
                Log.e("REALM", error.toString());
            }
        });
    }

    /**
     * Deletes all local favorites, then sends an empty list, so the server's list is emptied as
     * well.
     */
    public void ClearFavorites(final API api) {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<Favorite> favoritesToDelete = realm.where(Favorite.class).findAll();

                favoritesToDelete.deleteAllFromRealm();

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                ArrayList<MoshiModels.Favorites> updatedFavoritesList = new ArrayList<>();

                setRemoteFavorites(updatedFavoritesList, api);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e("REALM", "TRANSACTION FAILED");
                Log.e("REALM", error.toString());
            }
        });
    }

    /**
     * Finds the session by id in the background and sets its hasBegun flag. The catch only covers
     * exceptions thrown while scheduling; a failed write is only logged.
     */
    public void UpdateSessionHasBegun(final String thisSessionId, final boolean thisHasBegun) {

        try {

            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    Session thisSession = realm.where(Session.class)
                            .equalTo("id", thisSessionId).findFirst();

                    thisSession.setHasBegun(thisHasBegun);

                    realm.insertOrUpdate(thisSession);

                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {

                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    Log.e("REALM", "TRANSACTION FAILED");
                    Log.e("REALM", error.toString());
                }
            });
        }
        catch (RealmException ex) {
        }
    }

    /**
     * Appends one unsynced History entry to the user's history. The optional trailing string is
     * used as the entry's id when it is present and non-null. For example, passing "abc" sets the
     * id to "abc", while passing nothing or null gives a random ten-character id.
     */
    public void UpdateUserHistory(final String userId, final String thisCategoryId, final String thisTrackId, final String thisSessionId, final String thisExerciseId, final double thisRating, final String thisCompletedOn, String... strings) {

        String historyId = (strings.length > 0 && strings[0] != null) ? strings[0] : getRandomString();

        // Copied into a final variable so the anonymous Transaction can capture it.
        final String thisId = historyId;

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                User thisUser = realm.where(User.class).equalTo("id", userId).findFirst();
                RealmList<History> thisHistory = thisUser.getHistory();
                History newHistory = new History();
                newHistory.setCategoryId(thisCategoryId);
                newHistory.setTrackId(thisTrackId);
                newHistory.setSessionId(thisSessionId);
                newHistory.setExerciseId(thisExerciseId);
                newHistory.setCompletedOn(thisCompletedOn);
                newHistory.setSynced(false);
                newHistory.setRating(thisRating);
                newHistory.setSelectedOutroQuestions("");
                newHistory.set_id(thisId);

                // The entry is added to the user's managed history list inside the transaction, so
                // it is stored with the user.
                thisHistory.add(newHistory);

                thisUser.setHistory(thisHistory);

                realm.insertOrUpdate(thisUser);



            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e("REALM", "TRANSACTION FAILED");
                Log.e("REALM", error.toString());
            }
        });
    }

    /**
     * Deletes every History row, whatever user it belongs to, then inserts the given list in a
     * second transaction that starts only after the delete has committed. If the insert fails, the
     * table is left empty.
     */
    public void UpdateHistoryWithList(final RealmList<History> updatedHistory) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                realm.where(History.class).findAll().deleteAllFromRealm();

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        realm.insertOrUpdate(updatedHistory);

                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {

                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(Throwable error) {

                        Log.e("REALM", "TRANSACTION FAILED");
                        Log.e("REALM", error.toString());

                    }
                });

            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e("REALM", "TRANSACTION FAILED");
                Log.e("REALM", error.toString());
            }
        });
    }

    /**
     * Returns all stored History rows in a new RealmList built on the calling thread. When the
     * table is empty, it returns an empty list rather than null. The entries are still tied to the
     * field instance.
     */
    public RealmList<History> GetHistory() {
        RealmList<History> tempList = new RealmList<>();
        RealmResults<History> results = realm.where(History.class).findAll();
        if (results.size() > 0) {
            tempList.addAll(results.subList(0, results.size()));
        }
        return tempList;

    }

    /**
     * Returns true when the Realm holds no objects of any class.
     */
    public Boolean IsRealmEmpty() {
        return realm.isEmpty();
    }

    public Realm getRealm() {
        return realm;
    }

    /**
     * Builds a ten-character id from the 36 lowercase letters and digits. nextFloat is in [0, 1),
     * so the product truncates to an index from 0 to 35. For example, 0.5 * 36 = 18 picks 's'.
     */
    private String getRandomString() {

        String characterSet = "abcdefghijklmnopqrstuvwxyz1234567890";

        Random random = new Random();

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < 10; i++) {

            int randomIndex = (int)(random.nextFloat() * characterSet.length());

            sb.append(characterSet.charAt(randomIndex));

        }

        return sb.toString();

    }

    /**
     * Favorites are sent under the id of the signed-in user. A non-success response only logs
     * its error body, and errors while reading or parsing it are ignored.
     */
    public void setRemoteFavorites(List<MoshiModels.Favorites> favorites, API api) {

        // Looks up the signed-in user through the id stored in SharedPreferencesUtil; the request
        // below is sent under that user's id.
        User thisUser = realm.where(User.class).equalTo("id", SharedPreferencesUtil.getUserId()).findFirst();

        Log.d("UPDATING_REMOTE","FAVORITES");

        Callback<ResponseBody> responseCallback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any status other than the SUCCESS value is treated as failure. The error body is
                // read once with string() and logged as JSON.
                if (response.code() != API.HTTPCode.SUCCESS.value()) {
                    try {
                        if (response.errorBody() != null) {
                            JSONObject x = new JSONObject(response.errorBody().string());
                            Log.e("ERROR", x.toString());
                        }
                    } catch (IOException | JSONException e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("COMPLETE EXERCISE", "FAILED");
            }
        };

        api.setFavorites(favorites, thisUser.getId(), responseCallback);


    }

    /**
     * Renumbers all favorites to 0..n-1 by their current order, which closes gaps left by
     * deletions; orders 0, 2 and 5 become 0, 1 and 2. It then sends the full list to the server.
     */
    public void UpdateFavoritesOrder(final API api) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults<Favorite> favList = realm.where(Favorite.class).findAllSorted("order", Sort.ASCENDING);

                RealmList<Favorite> tempList = new RealmList<>();
                // The loop runs over a copy taken in sorted order, so changing the order fields
                // does not change the order in which items are visited. The setters write straight
                // to the managed objects inside the transaction.
                tempList.addAll(favList.subList(0, favList.size()));

                int k = 0;
                for (Favorite thisFav : tempList) {
                    thisFav.setOrder(k);
                    k++;
                }

                realm.insertOrUpdate(tempList);

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                RealmResults<Favorite> realmFavoriteList = realm.where(Favorite.class).findAll();

                RealmList<Favorite> tempList = new RealmList<>();

                tempList.addAll(realmFavoriteList.subList(0, realmFavoriteList.size()));

                ArrayList<MoshiModels.Favorites> updatedFavoritesList = GetFavoriteMoshiList(tempList);

                setRemoteFavorites(updatedFavoritesList, api);
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e("REALM", "TRANSACTION FAILED");
                Log.e("REALM", error.toString());
            }
        });
    }

    /**
     * Copies each favorite's category, track, session and exercise ids and its order into a Moshi
     * model for the request body, keeping the list order. An empty list gives an empty result.
     */
    public ArrayList<MoshiModels.Favorites> GetFavoriteMoshiList(RealmList<Favorite> favList) {

        ArrayList<MoshiModels.Favorites> moshiList = new ArrayList<>();

        for (Favorite thisFav : favList) {

            MoshiModels.Favorites newFav = new MoshiModels.Favorites();
            newFav.categoryId = thisFav.getCategoryId();
            newFav.trackId = thisFav.getTrackId();
            newFav.sessionId = thisFav.getSessionId();
            newFav.exerciseId = thisFav.getExerciseId();
            newFav.order = thisFav.getOrder();

            moshiList.add(newFav);

        }

        return moshiList;
    }

    /**
     * Deletes every row of the eighteen listed model classes in one async transaction. The file
     * and its schema stay in place. No callbacks are attached, so a failure goes unreported.
     */
    public void ClearRealmData() {

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Organization.class);
                realm.delete(Category.class);
                realm.delete(Track.class);
                realm.delete(Session.class);
                realm.delete(Exercise.class);
                realm.delete(History.class);
                realm.delete(Badge.class);
                realm.delete(Content.class);
                realm.delete(ContentState.class);
                realm.delete(Favorite.class);
                realm.delete(IntroStep.class);
                realm.delete(Level.class);
                realm.delete(OutroQuestion.class);
                realm.delete(Sticker.class);
                realm.delete(StickerHistory.class);
                realm.delete(SentStickerHistory.class);
                realm.delete(User.class);
                realm.delete(UserState.class);
            }
        });
    }

    /**
     * Builds a SentStickerHistory from a received StickerHistory, copying its message, date,
     * sticker id and sticker, and points it at sentTo.
     */
    public void AddSentStickerHistory(final StickerHistory sh, final User sentTo) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                SentStickerHistory ssh = new SentStickerHistory();
                ssh.setMessage(sh.getMessage());
                ssh.setDate(sh.getDate());
                ssh.setStickerId(sh.getStickerId());
                ssh.setSentTo(sentTo);
                ssh.setSticker(sh.getSticker());

                realm.insertOrUpdate(ssh);

            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.e("REALM", "TRANSACTION FAILED");
                Log.e("REALM", error.toString());
            }
        });
    }
}
