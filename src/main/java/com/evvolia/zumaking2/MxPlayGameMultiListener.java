/*
 * Connects the native game to Google Play Games and Firebase. Native code sends JSON commands to
 * mxPlayGameMessage and mxGameMessage, which post Messages to a weakly referenced handler.
 * handleMessage then runs sign-in, leaderboard, achievement, item-price and save actions on that
 * handler's looper. A Play Games sign-in is exchanged for a Firebase credential; after that,
 * loadFile and loadFile2 download cloud saves from Firebase Storage, and results reach native code
 * through NativeMethods on the GL thread. Boolean flags, some of them persisted in the "cloud"
 * SharedPreferences, make each file's download settle before any upload of it is allowed.
 */
package com.evvolia.zumaking2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.evvolia.payment.PaymentManager;
import com.evvolia.util.ClientResultListener;
import com.evvolia.util.JniMethods;
import com.evvolia.util.NativeMethods;
import com.evvolia.util.ServerPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MxPlayGameMultiListener {
	
	static final int RC_SELECT_PLAYERS = 10000;
	static final int RC_INVITATION_INBOX = 10001;
	static final int RC_WAITING_ROOM = 10002;
	
	private static final int RC_SIGN_IN = 9001;
	/**
	 * Request code used when opening the achievements and leaderboards screens, so that
	 * onActivityResult can tell those results apart from others.
	 */
	private static final int RC_UNUSED = 5001;
	private static final int RC_LIST_SAVED_GAMES = 9002;
	private static final int RC_SELECT_SNAPSHOT = 9003;
	private static final int RC_SAVE_SNAPSHOT = 9004;
	private static final int RC_LOAD_SNAPSHOT = 9005;
	public static final int VAR_GAMEID = 1307;

	private GamesSignInClient mGamesSignInClient = null;

	public AchievementsClient mAchievementsClient;
	public LeaderboardsClient mLeaderboardsClient;

	private AlertDialog mAlertDialog;

	
	private String mServerAuthCode = null;
	public static final boolean DEBUG_ON = false;
	private String mCurrentPlayerId = null;

	boolean mAlreadyLoadedState = false;

	public static final String TAG = "MxPlayGameMultiListener";
	public Activity activity;
	public int msgsndTotalLen=0;
	public int msgrcvTotalLen=0;
	/**
	 * When still null at sign-in success, this becomes "local" and is sent under the loginname key
	 * by checkSaveData.
	 */
	public String loginname = null;
	
	/**
	 * Main save as text. changeSaveData replaces it with data from the game and loadFile replaces
	 * it with cloud data; saveFile uploads it as bytes to mxsave.dat.
	 */
	public String m_saveString=null;
	public  AchiveProgressServerData m_progressData=null;
	public int payid = 0;

	/**
	 * Keys of the JSON objects exchanged with native code. cmd names the command, ret_code holds
	 * one of the PLAYGAME_VALUE_RETURN codes, and rmsg carries a payload string.
	 */
	public static final String PLAYGAME_KEY_COMMAND = "cmd";
	public static final String PLAYGAME_KEY_RETURN = "ret_code";
	public static final String PLAYGAME_KEY_MESSAGE = "rmsg";
	public static final String PLAYGAME_KEY_DATA = "value";
	public static final String PLAYGAME_KEY_SUB_DATA = "subvalue";

	private String currentSaveName = "mxsaveSnap";

	/**
	 * Message.what codes for the handler. mxPlayGameMessage and mxGameMessage post these, so the
	 * work in handleMessage runs on the handler's looper rather than on the calling thread.
	 */
	public final int MSG_GOOLOGIN = 1101;
	public final int MSG_GOOLOGOUT = 1102;
	public final int MSG_GOOLOGOUT_BACK = 1103;
	public final int MSG_GAMESTART = 1301;
	public final int MSG_SENDTOMESSAGE = 1401;
	public final int MSG_SENDBROADMESSAGE =1402;
	public final int MSG_SENDBROADMESSAGE_UNREACH =1403;
	public final int MSG_GAMESCENESTART = 1410;
	public final int MSG_REQ_ITEMPRICE = 1420;
	public final int MSG_SET_ITEMPRICE = 1421;
	public final int MSG_PING = 1499;
	public final int MSG_GAMEEND = 1501;
	
	public final int MSG_CHANGEJAVADATA = 1580;	
	public final int MSG_CHANGEJAVADATA2 = 1581;

	//for leaderboard
	public final int MSG_LEADERBOARD = 1610;
	public final int MSG_LEADERBOARD_1 = 1611;
	public final int MSG_LEADERBOARD_2 = 1612;
	public final int MSG_LEADERBOARD_3 = 1613;
	public final int MSG_LEADERBOARD_4 = 1614;

	//for achievement
	public final int MSG_ACHIEVEMENT = 1710;
	public final int MSG_ACHIEVEMENT_UNLOCK = 1711;
	
	public final int MSG_INVITE = 1810;
	public final int MSG_INVITE_VIEW = 1820;
	
	public final int MSG_LOGININVITEOK = 1910;
	public final int MSG_GAMEINVITEOK = 1920;	
	
	//==googlePlayGame Message
	public static final String PLAYGAME_VALUE_COMMAND_GOO_LOGIN = "googlelogin";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_LOGOUT = "googlelogout";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_STARTMATCH = "startmatch";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_LEAVEMATCH = "leavematch";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_ONMESSAGE = "onmessage";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_SENDMESSAGE = "sndmsg";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_SENDMESSAGETO = "sndmsgto";

	public static final String PLAYGAME_VALUE_COMMAND_GOO_GAMESTART = "gamestart";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_REQUEST_ITEMPRICE = "reqitemprice";	

	public static final String PLAYGAME_VALUE_COMMAND_GOO_SETDATA = "onsetdata";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_SENDMESSAGE_UNRELIABLE = "sndmsgun";
	
	public static final String PLAYGAME_VALUE_COMMAND_GOO_CHANGEJAVADATA = "changejavadata";
	
	public static final String PLAYGAME_GAMEMSG_KEY_SAVEDATA = "sendsavedata";
	public static final String PLAYGAME_GAMEMSG_KEY_SAVEDATA_ACK= "sendsavedata_a";
	public static final String PLAYGAME_GAMEMSG_KEY_MYDATA = "sendmydata";
	public static final String PLAYGAME_GAMEMSG_VALUE = "value";
	
	/**
	 * setdatacom names the kind of payload wrapped by setData: checkSaveData sends checksavedata
	 * and setItemPriceData sends setitemprice, each with its data under the value key.
	 */
	public static final String PLAYGAME_SETDATA_COMMAND = "setdatacom";

	public static final String PLAYGAME_SETDATA_COMMAND_VALUE_SETSAVEDATA = "setsavedata";
	public static final String PLAYGAME_SETDATA_COMMAND_VALUE_GAMESTART = "gamestart";
	public static final String PLAYGAME_SETDATA_COMMAND_VALUE_CHECKSAVEDATA = "checksavedata";
	public static final String PLAYGAME_SETDATA_COMMAND_VALUE_CREATEDROOM = "createroom";
	public static final String PLAYGAME_SETDATA_COMMAND_VALUE_DISCONNECTROOM = "disconroom";
	public static final String PLAYGAME_SETDATA_COMMAND_VALUE_MYOUTEND = "myoutend";
	public static final String PLAYGAME_SETDATA_COMMAND_VALUE_OPPIN = "oppin";
	public static final String PLAYGAME_SETDATA_COMMAND_VALUE_OPPOUT = "oppout";
	public static final String PLAYGAME_SETDATA_COMMAND_VALUE_SETITEMPRICE = "setitemprice";
	public static final String PLAYGAME_SETDATA_COMMAND_VALUE_SETOPP = "setopp";
	
	public static final String PLAYGAME_SETDATA_SETOPP_KEY_PARTI_ID = "parid";
	public static final String PLAYGAME_SETDATA_SETOPP_KEY_VALUE = "value";	
	public static final String PLAYGAME_SETDATA_SETOPP_KEY_ID = "id";
	public static final String PLAYGAME_SETDATA_SETOPP_KEY_NAME = "name";	
	public static final String PLAYGAME_SETDATA_SETOPP_KEY_REALNAME = "realname";
	
	public static final String PLAYGAME_SETDATA_COMMAND_VALUE_SETMY = "setmy";
		
	public static final String PLAYGAME_SETDATA_SETMYLOGINNAME_KEY_VALUE = "loginname";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_ONERROR = "onerror";
	
	
	public static final String CONFLICT_ID = "conflictId";
	public static final String SNAPSHOT_METADATA = "snapshotmeta";
	public static final String SNAPSHOT_METADATA_LIST = "snapshotmetaList";

	static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;
	public static final String RETRY_COUNT = "retrycount";
	
	//==googlePlayGame Return
	public static final String PLAYGAME_VALUE_RETURN_SUCCESS = "0";
	public static final String PLAYGAME_VALUE_RETURN_FAIL = "1";
	public static final String PLAYGAME_VALUE_RETURN_ERROR = "50001";
	
	public static final String PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_1 = "changeleaderboard_1";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_2 = "changeleaderboard_2";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_3 = "changeleaderboard_3";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_4 = "changeleaderboard_4";	
	public static final String PLAYGAME_VALUE_COMMAND_GOO_LEADERBOARD = "googleleaderboard";	
	public static final String PLAYGAME_VALUE_COMMAND_GOO_ACHIVEMENT = "googleachivement";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_UNLOCKACHIVEMENT = "unlockachivement";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_INVITE = "googleinvite";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_INVITE_VIEW = "googleinviteview";	
	
	public static final String PLAYGAME_VALUE_COMMAND_GOO_INVITEED = "googleinviteed";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_INVITEED_PROCOK = "googleinviteedok";
	
	public static final String PLAYGAME_VALUE_COMMAND_GOO_GCMINVITEED = "gcminviteed";
	public static final String PLAYGAME_VALUE_COMMAND_GOO_GCMINVITEED_PROCOK = "gcminviteedok";
	
	/**
	 * Handler's no-argument constructor binds to the looper of the thread that builds this object,
	 * so every posted message is handled on that thread.
	 */
	private final MyHandler handler = new MyHandler(this);

	/**
	 * State for the single-file save mxsave.dat. bFirstTime means a download is still due,
	 * bCloudSaveRight means uploads are allowed, bCloudLoading and bCloudSaving mark requests in
	 * flight, and bCloudSaveCompleteOnce marks a finished upload in this process.
	 */
	public boolean bCloudLoading = false;
	public boolean bCloudSaveCompleteOnce = false;
	public boolean bCloudSaving = false;
	public boolean bFirstTime;
	public boolean bCloudSaveRight;
	/**
	 * Same five flags for the per-file saves, indexed by getFileIndex; for example, slot 4 holds
	 * bubblekingscore.dat.
	 */
	public boolean bFirstTime_bub[] = new boolean[5];
	public boolean bCloudSaveRight_bub[] = new boolean[5];
	public boolean bCloudLoading_bub[] = new boolean[5];
	public boolean bCloudSaveCompleteOnce_bub[] = new boolean[5];
	public boolean bCloudSaving_bub[] = new boolean[5];

    private ClientResultListener<ServerPlayer> onServerPlayerResult = new ClientResultListener<ServerPlayer>() {
        @Override
        public void onFailure(int code, String detailMsg) {
        }

        @Override
        public void onSuccess(ServerPlayer serverPlayer) {
        }};
	/**
	 * The activity must be a Cocos2dxActivity, because setData and the sign-in callbacks cast it
	 * in order to post onto the GL thread.
	 */
	public MxPlayGameMultiListener (Activity activity){

		this.activity = activity;

		// Both SDKs are initialised before any Firebase or Play Games client is requested further
		// down in the constructor.
		FirebaseApp.initializeApp(activity);
		PlayGamesSdk.initialize(this.activity);

		m_saveString =new String();
		m_progressData = new AchiveProgressServerData();
		// 시작 시에는 연결되지 않은 상태로 둡니다.
		m_bDisconnected = true;

		mServerAuthCode = null;
		mCurrentPlayerId = null;

		//firebase store Init
		SharedPreferences prefs = activity.getSharedPreferences("cloud",Activity.MODE_PRIVATE);
		// Defaults on a fresh install are first=true and write=false, so a download is attempted
		// and uploads stay blocked until that download either succeeds or finds no object.
		bFirstTime = prefs.getBoolean("first", true);
		bCloudSaveRight = prefs.getBoolean("write", false);
		// Reads the keys first_bub0..first_bub4 and write_bub0..write_bub4, the same names that
		// loadFile2 writes. Only the in-flight and done-once flags start false on every
		// construction.
		for(int i=0;i<5;i++){
			bFirstTime_bub[i] = prefs.getBoolean("first_bub"+i, true);
			bCloudSaveRight_bub[i] = prefs.getBoolean("write_bub"+i, false);
			bCloudLoading_bub[i] = false;
			bCloudSaveCompleteOnce_bub[i] = false;
			bCloudSaving_bub[i] = false;
		}
		GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(activity);
		// Checks for an existing sign-in without showing UI. The task must succeed and also report
		// authenticated, otherwise the session is treated as disconnected.
		gamesSignInClient.isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> {
			boolean isAuthenticated =
					(isAuthenticatedTask.isSuccessful() && isAuthenticatedTask.getResult().isAuthenticated());

			if (isAuthenticated) {
				// Continue with Play Games Services
				onConnected();
				PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(task -> {
					if (task.isSuccessful()) mCurrentPlayerId = task.getResult().getPlayerId();
					// The auth code is requested for the web client id without forcing a refresh
					// token, and is then exchanged for a Firebase credential in handleAuthToken.
					gamesSignInClient
							.requestServerSideAccess(activity.getString(R.string.default_web_client_id), false)
							.addOnCompleteListener(serverAuthCodeTask -> {
								if (serverAuthCodeTask.isSuccessful()) {
									// handleAuthToken reads mServerAuthCode synchronously before
									// its Firebase call starts, so clearing the field right after
									// does not affect the pending sign-in.
									mServerAuthCode = serverAuthCodeTask.getResult();
									handleAuthToken();
									mServerAuthCode = null;
								}
							});
				});
			} else {
				// Clears the clients and the Firebase session, then reports failure through
				// onSignInFailed.
				onDisconnected();
			}
		});

	}

	/**
	 * Holds the listener weakly, so that queued messages do not keep it alive; once it has been
	 * collected, messages are dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<MxPlayGameMultiListener> mListener;

		public MyHandler(MxPlayGameMultiListener listener) {
			mListener = new WeakReference<MxPlayGameMultiListener>(listener);
		}
		@Override
		public void handleMessage(final Message msg) {
			MxPlayGameMultiListener listener = mListener.get();
			if (listener != null)
				listener.handleMessage(msg);
		}
	}

    /* Handler msg main*/
	public void handleMessage(Message msg){
		// Every exception is swallowed. For example, a leaderboard message that arrives after
		// onDisconnected has nulled the client throws here, and the message is ignored.
		try{

		switch(msg.what)
		{
		case MSG_GOOLOGIN:
			// Without a network, sign-in is not attempted and the failure is reported at once.
			if(JniMethods.checkNet()){
			beginUserInitiatedSignIn();
			}else{
			onSignInFailed();
			}
			break;
		// Posted from onActivityResult on RESULT_RECONNECT_REQUIRED. onSignOut runs whatever the
		// network state, and signOut only when a network is present.
		case MSG_GOOLOGOUT_BACK:
			onSignOut();
			if (JniMethods.checkNetSilent()) {
				signOut();
			}
			break;
		case MSG_GOOLOGOUT:
			if (JniMethods.checkNetSilent()) {
				signOut();
				onSignOut();
			}else {
				onSignOut();
			}
			break;
		case MSG_LEADERBOARD:
			if(JniMethods.checkNetSilent()){
			onShowLeaderboardsRequested();
			}
			break;
		case MSG_LEADERBOARD_1:
			if(JniMethods.checkNetSilent()){
				// The score comes from the bundle key data, which mxPlayGameMessage fills from the
				// JSON value. For example, {"cmd":"changeleaderboard_1","value":120} submits 120
				// to the stage-clear board.
				int userScore =msg.getData().getInt("data");
				mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_single_stage_clear), userScore);				
			}
			break;
		case MSG_LEADERBOARD_2:
			if(JniMethods.checkNetSilent()){
				
				int userScore =msg.getData().getInt("data");
				mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_single_stage_star), userScore);
			}
			break;
		case MSG_LEADERBOARD_3:
			if(JniMethods.checkNetSilent()){
				
				int userScore =msg.getData().getInt("data");
				mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_single_arcade_score1), userScore);
			}
			break;
		case MSG_LEADERBOARD_4:
			if(JniMethods.checkNetSilent()){
				
				int userScore =msg.getData().getInt("data");
				mLeaderboardsClient.submitScore(activity.getString(R.string.leaderboard_multi_win), userScore);
			}
			break;			
		case MSG_ACHIEVEMENT:
			if(JniMethods.checkNetSilent()){
			onShowAchievementsRequested();
			}
			break;
			
		case MSG_ACHIEVEMENT_UNLOCK:     
			// Needs a signed-in state, since mAchievementsClient is set in onConnected and nulled
			// in onDisconnected.
			if(JniMethods.checkNetSilent() && isSignedIn()){
				String kind = msg.getData().getString("kind");
				// A missing kind becomes "", which matches no branch. Any unlisted kind therefore
				// unlocks nothing.
				if (kind == null) kind = "";
				if(kind.equals("achievement_1_3_star")) mAchievementsClient.unlock(activity.getString(R.string.achievement_1_3_star));
				else if(kind.equals("achievement_2_30_star")) mAchievementsClient.unlock(activity.getString(R.string.achievement_2_30_star));
				else if(kind.equals("achievement_3_60_star")) mAchievementsClient.unlock(activity.getString(R.string.achievement_3_60_star));
				else if(kind.equals("achievement_4_200_star")) mAchievementsClient.unlock(activity.getString(R.string.achievement_4_200_star));
				else if(kind.equals("achievement_5_600_star")) mAchievementsClient.unlock(activity.getString(R.string.achievement_5_600_star));
				else if(kind.equals("achievement_6_a_score_1000")) mAchievementsClient.unlock(activity.getString(R.string.achievement_6_a_score_1000));
				else if(kind.equals("achievement_7_a_score_5000")) mAchievementsClient.unlock(activity.getString(R.string.achievement_7_a_score_5000));
				else if(kind.equals("achievement_8_a_score_10000")) mAchievementsClient.unlock(activity.getString(R.string.achievement_8_a_score_10000));
				else if(kind.equals("achievement_9_a_score_50000")) mAchievementsClient.unlock(activity.getString(R.string.achievement_9_a_score_50000));
			}
			break;

		case MSG_REQ_ITEMPRICE:{
			// The product id list is built by mxPlayGameMessage from the pids array.
			ArrayList<String> idList = msg.getData().getStringArrayList("data");
			getItemPriceData(idList);
		}
		break;
		case MSG_SET_ITEMPRICE:{
			String jsonPriceList = msg.getData().getString("data");
			setItemPriceData(jsonPriceList);
		}
		break;
			
		case MSG_CHANGEJAVADATA:{
			String data = msg.getData().getString("msg");
			// Falls back to "" because changeSaveData copies the string with new String, which
			// would throw on null.
			if(data == null) data = "";
			changeSaveData(data);			
			break;
		}
		case MSG_CHANGEJAVADATA2:{
			String fname = msg.getData().getString("fname");

			// Both a file name and a byte array are required; if either is missing, nothing is
			// saved.
			if(fname!=null)
			{
				byte[] bData = msg.getData().getByteArray("data");
				if(bData!=null)
				{
					saveFile2(fname,bData);
				}
			}

			break;
		}
		}

        }catch(Exception ex){
        	
        }
		
	}
	
	/**
	 * Reflects m_bDisconnected. It starts true in the constructor, becomes false in
	 * onSignInSucceeded, and becomes true again in onSignInFailed or on a reconnect-required
	 * result.
	 */
	public boolean isSignedIn() {
		return !m_bDisconnected;
	}
	private boolean m_bDisconnected;
	private void signInSilently() {
		startSignInIntent();
	}
	/**
	 * Same flow as the constructor's check, except that signIn() may show the Play Games sign-in
	 * UI to the user.
	 */
	public void startSignInIntent() {
		GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(activity);
		gamesSignInClient.signIn().addOnCompleteListener(isAuthenticatedTask -> {
			boolean isAuthenticated =
					(isAuthenticatedTask.isSuccessful() && isAuthenticatedTask.getResult().isAuthenticated());

			if (isAuthenticated) {
				// Continue with Play Games Services
				onConnected();
				PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener(task -> {
					if (task.isSuccessful()) mCurrentPlayerId = task.getResult().getPlayerId();
					// Retrieve an Auth Code to exchange for an OAuth 2.0 Access Token and an ID Token
					gamesSignInClient
							.requestServerSideAccess(activity.getString(R.string.default_web_client_id), false)
							.addOnCompleteListener(serverAuthCodeTask -> {
								if (serverAuthCodeTask.isSuccessful()) {
									mServerAuthCode = serverAuthCodeTask.getResult();
									handleAuthToken();
									mServerAuthCode = null;
								}
							});
				});
			} else {
				onDisconnected();
			}
		});
	}
	/**
	 * Turns the Play Games server auth code into a Firebase credential. Only a successful Firebase
	 * sign-in triggers the two downloads; a failure leaves the cloud flags unchanged.
	 */
	private void handleAuthToken() {
		if (mServerAuthCode != null) {
			AuthCredential authCredential = PlayGamesAuthProvider.getCredential(mServerAuthCode);

			FirebaseAuth firebaseAuth =FirebaseAuth.getInstance();
			firebaseAuth.signInWithCredential(authCredential).addOnCompleteListener(this.activity,
					new OnCompleteListener<AuthResult>() {
						@Override
						public void onComplete(Task<AuthResult> task) {

							if (task.isSuccessful()) {
								// Each load returns at once once its first-time flag is cleared,
								// so a download happens at most once per install unless an earlier
								// attempt failed with an error other than object-not-found.
								loadFile();
								loadFile2("marblebubbleinfo.dat");
							}
						}

					});
		}
	}
	/**
	 * Opens the achievements screen. A null client throws before the task exists, and
	 * handleMessage's catch absorbs that.
	 */
	public void onShowAchievementsRequested() {
		mAchievementsClient.getAchievementsIntent()
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {

						try {
							// Started with RC_UNUSED so that onActivityResult can check this
							// screen's result for a reconnect request.
							activity.startActivityForResult(intent, RC_UNUSED);
						}catch(Exception e){

						}
					}
				})
				.addOnFailureListener(createFailureListener(activity.getString(R.string.achievements_exception)));
	}

	public void onShowLeaderboardsRequested() {
		mLeaderboardsClient.getAllLeaderboardsIntent()
				.addOnSuccessListener(new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						try {
							activity.startActivityForResult(intent, RC_UNUSED);
						}catch(Exception e){

						}
					}
				})
				.addOnFailureListener(createFailureListener(activity.getString(R.string.leaderboards_exception)));
	}
	/**
	 * Status is 0 unless the exception is an ApiException. The message is formatted from the
	 * status_exception_error resource and shown in an alert dialog.
	 */
	private void handleException(Exception e, String details) {
		int status = 0;

		if (e instanceof ApiException) {
			status = ((ApiException) e).getStatusCode();
		}

		String message = activity.getString(R.string.status_exception_error, details, status, e);

		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setNeutralButton(android.R.string.ok, null)
				.show();
	}
	
	public void pushAccomplishments(String achivementName) {

		if (!isSignedIn()) {

		}
	}

    /**
     * Success is reported to native code only after achievements load with a forced reload. That
     * load result is what decides between onSignInSucceeded and onSignInFailed.
     */
    public void onConnected() {
    	mAchievementsClient = PlayGames.getAchievementsClient(activity);
    	mLeaderboardsClient = PlayGames.getLeaderboardsClient(activity);
		mAchievementsClient.load(true /* forceReload */)
				.addOnSuccessListener(new OnSuccessListener<AnnotatedData<AchievementBuffer>>() {
					@Override
					public void onSuccess(AnnotatedData<AchievementBuffer> annotatedData) {

						for (Achievement achievement : annotatedData.get()) {
							achievement.getType();
					}
						// The AchievementBuffer is a data buffer that has to be released once it
						// has been read.
						annotatedData.get().release();
						onSignInSucceeded();
				}
			});
		// A second forced load carries the failure listener; its failure sets the disconnected
		// state through onSignInFailed.
		mAchievementsClient.load(true).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				onSignInFailed();
			}}
		);
		
    }
    
    /**
     * Wraps handleException so that a failed intent request shows a dialog naming the screen that
     * failed.
     */
    private OnFailureListener createFailureListener(final String string) {
        return new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                handleException(e, string);
            }
        };
    }
    /**
     * Also signs out of Firebase, so saveFile and saveFile2 find no current user until the next
     * successful sign-in.
     */
    private void onDisconnected() {
        mAchievementsClient = null;
        mLeaderboardsClient = null;
		mServerAuthCode = null;
		mCurrentPlayerId = null;
		FirebaseAuth.getInstance().signOut();
        onSignInFailed();    	
    }
    
    public void beginUserInitiatedSignIn() {    	
		startSignInIntent();
	}
    
	public void signOut() {
	}
	public void onSignOut(){

	}
    
    /**
     * Only the save command is acted on, and any other command is ignored. For example,
     * {"command":"save","filename":"bubblekingscore.dat"} with its bytes becomes
     * MSG_CHANGEJAVADATA2, and saveFile2 uploads user/<uid>/bubblekingscore.dat.
     */
    public void mxGameMessage(String message,byte[] data,int len){
    	
    	
		try {
			
		
			JSONObject json = new JSONObject(message);
		
		String command = json.getString("command");
		
		if(command.equals("save")){
			try {
					String fname = json.getString("filename");
					
					// 저장은 main handler에서 처리합니다.
					Message msg = Message.obtain(handler,MSG_CHANGEJAVADATA2); 
					Bundle bun = new Bundle();
					bun.putString("fname", fname);
					bun.putByteArray("data", data);
					
					msg.setData(bun);
					handler.sendMessage(msg);
					
			}catch(Exception e){
				
			}
		}
		
		
		}catch (JSONException e) {
			e.printStackTrace();
			  
		}

    }

	/**
	 * Maps a save file name to its slot in the per-file flag arrays. Any other name returns 0 and
	 * so shares its flags with marblebubbleinfo.dat.
	 */
	int getFileIndex(String fileName){
    	if(fileName.equals("marblebubbleinfo.dat")) return 0;
    	if(fileName.equals("bubblekinginfo.dat")) return 1;
    	if(fileName.equals("bubblekingitem.dat")) return 2;
    	if(fileName.equals("bubblekingprob.dat")) return 3;
    	if(fileName.equals("bubblekingscore.dat")) return 4;

    	 return 0;
    }
	/**
	 * Uploads raw bytes to user/<uid>/<fileName> in the app's storage bucket, but only while
	 * signed in.
	 */
	void saveFile2(String fileName,byte[] data){

		if(m_bDisconnected)
		{
			return;
		}

		// Three gates apply: writes are allowed (the download has settled), this file has not yet
		// been uploaded in this process, and no upload of it is in flight.
		if(bCloudSaveRight_bub[getFileIndex(fileName)] == false || bCloudSaveCompleteOnce_bub[getFileIndex(fileName)] ==true || bCloudSaving_bub[getFileIndex(fileName)]==true) return;

		// Set before the asynchronous upload, so a second save of the same file during the upload
		// returns at the gate above.
		bCloudSaving_bub[getFileIndex(fileName)] = true;

		FirebaseAuth auth = FirebaseAuth.getInstance();

		if(auth!=null) {
			FirebaseUser user = auth.getCurrentUser();
			if(user!=null) {
				String userId = user.getUid();

				String store_name="example-save-"+activity.getPackageName().replace("com.evvolia.","");
				StorageReference refsave = FirebaseStorage.getInstance("gs://"+store_name).getReference();
				StorageReference fileRef = refsave.child("user/"+userId+"/"+fileName);

				UploadTask uploadTask = fileRef.putBytes(data);
				uploadTask.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception exception) {
						// Handle unsuccessful uploads
						bCloudSaving_bub[getFileIndex(fileName)] = false;
					}
				}).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
					@Override
					public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
						// bCloudSaveCompleteOnce is never persisted and is only reset by
						// construction, so later saves of this file in the same process return at
						// the gate.
						bCloudSaveCompleteOnce_bub[getFileIndex(fileName)] = true;
						bCloudSaving_bub[getFileIndex(fileName)] = false;


					}
				});

					uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
						@Override
						public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
						}
					})
						.addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
							@Override
							public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
							}
						});
			} else {
				// No Firebase user yet: nothing is uploaded, and the next save may try again.
				bCloudSaving_bub[getFileIndex(fileName)] = false;
			}
		}
    }
	/**
	 * Downloads one per-file save while its first-time flag is set and no load of it is in flight,
	 * then hands the bytes to native code.
	 */
	void loadFile2(String fname){
		if(bFirstTime_bub[getFileIndex(fname)] == false || bCloudLoading_bub[getFileIndex(fname)] ==true) return;

		bCloudLoading_bub[getFileIndex(fname)] = true;

		FirebaseAuth auth = FirebaseAuth.getInstance();
		FirebaseUser user = auth.getCurrentUser();
		// Relies on a current Firebase user; the only call in this class comes after a successful
		// Firebase sign-in.
		String userId = user.getUid();


		String store_name="example-save-"+activity.getPackageName().replace("com.evvolia.","");

		StorageReference refsave = FirebaseStorage.getInstance("gs://"+store_name).getReference();
		StorageReference fileRef = refsave.child("user/"+userId+"/"+fname);


		// Firebase's getBytes limit is 1 MiB (1048576 bytes); a larger object goes to the failure
		// listener instead.
		fileRef.getBytes(1024*1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
			@Override
			public void onSuccess(byte[] data) {

				JSONObject jsonObject = new JSONObject();
				try{
					jsonObject.put("command","load");
					jsonObject.put("filename",fname);
				}catch(JSONException e){
					e.printStackTrace();
				}
				// Native code receives {"command":"load","filename":fname} with the bytes, the
				// counterpart of the save message it sends to mxGameMessage.
				NativeMethods.NativeMxGameMessageEnd(jsonObject.toString(), data, data.length);

				bCloudLoading_bub[getFileIndex(fname)] = false;
				bFirstTime_bub[getFileIndex(fname)] = false;
				bCloudSaveRight_bub[getFileIndex(fname)] = true;

				SharedPreferences prefs = activity.getSharedPreferences("cloud", Activity.MODE_PRIVATE);
				SharedPreferences.Editor ed= prefs.edit();
				// For marblebubbleinfo.dat this writes first_bub0 and write_bub0, the keys the
				// constructor reads on the next launch.
				ed.putBoolean("first"+"_bub"+getFileIndex(fname), false);
				ed.putBoolean("write"+"_bub"+getFileIndex(fname), true);
				ed.commit();
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception exception) {
				// Handle any errors
				int errorCode = ((StorageException) exception).getErrorCode();
				// The in-flight flag is cleared for any error so that a later call can retry. Only
				// object-not-found marks the download settled and allows writes; other errors
				// leave the first-time flag set.
				bCloudLoading_bub[getFileIndex(fname)] = false;

				// 서버에 파일이 없으면 이후 저장을 허용합니다.
				if(errorCode == StorageException.ERROR_OBJECT_NOT_FOUND){

					bFirstTime_bub[getFileIndex(fname)] = false;
					bCloudSaveRight_bub[getFileIndex(fname)] = true;

					SharedPreferences prefs = activity.getSharedPreferences("cloud", Activity.MODE_PRIVATE);
					SharedPreferences.Editor ed= prefs.edit();
					ed.putBoolean("first"+"_bub"+getFileIndex(fname), false);
					ed.putBoolean("write"+"_bub"+getFileIndex(fname), true);
					ed.commit();
				}
			}
		});
	}
    /**
     * Returns "{}" normally. It returns {"ret_code":"50001"} only when the command is not valid
     * JSON or lacks cmd; errors inside a branch are swallowed and still give "{}".
     */
    public String mxPlayGameMessage(String command){
    	JSONObject jsonObject = new JSONObject();
        
		try {
			
		JSONObject json = new JSONObject(command);
		
		String cmd = json.getString(PLAYGAME_KEY_COMMAND);
		
		if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_LOGIN)){
		//google login
			try{					
							
				Message msg = Message.obtain(handler,MSG_GOOLOGIN);   			
    			handler.sendMessage(msg);    		
			}catch(Exception e){
    			
    		}			
			
		}
		else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_LOGOUT)){
	    	//google 구글 logout
	    	try{			
	    	
	    			Message msg = Message.obtain(handler,MSG_GOOLOGOUT);         			
	    			handler.sendMessage(msg);    		
	    	}catch(Exception e){
	    			
	    	}			
			
		}
		else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_LEADERBOARD)){
	    	//google 구글 leaderboard
	    	try{	
		    		Message msg = Message.obtain(handler,MSG_LEADERBOARD);         			
		    		handler.sendMessage(msg);    		
		    		
	    	}catch(Exception e){
	    			
	    	}			
			
		}
        else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_1)){
	    	//google 구글 leaderboard
	    	try{
	    		// org.json's getInt also accepts numeric strings, so "value":"120" is posted as
	    		// 120. A non-numeric value throws into the branch's catch, and nothing is posted.
	    		int data = json.getInt("value");
	    		Message msg = Message.obtain(handler,MSG_LEADERBOARD_1);
    			Bundle bun = new Bundle();
    			bun.putInt("data", data);

    			msg.setData(bun);    			
    			handler.sendMessage(msg);    		

	    	}catch(Exception e){
	    			
	    	}
        }
        else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_2)){
	    	//google 구글 leaderboard
	    	try{
	    		int data = json.getInt("value");
		    	Message msg = Message.obtain(handler,MSG_LEADERBOARD_2);
    			Bundle bun = new Bundle();
     			bun.putInt("data", data);
 
    			msg.setData(bun);
     			handler.sendMessage(msg);
		    		
	    	}catch(Exception e){
	    			
	    	}	        	
        }
        else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_3)){
	    	//google 구글 leaderboard
	    	try{
	    		int data = json.getInt("value");

	    		Message msg = Message.obtain(handler,MSG_LEADERBOARD_3);	    		
    			Bundle bun = new Bundle();
    			bun.putInt("data", data);
 
    			msg.setData(bun);
    			handler.sendMessage(msg);
		    	
	    	}catch(Exception e){
	    			
	    	}	          	
        }
        else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_CHANGELEADERBOARD_4)){
	    	//google 구글 leaderboard
	    	try{
	    		int data = json.getInt("value");

	    		Message msg = Message.obtain(handler,MSG_LEADERBOARD_4);	    		
    			Bundle bun = new Bundle();
    			bun.putInt("data", data);
 
    			msg.setData(bun);
    			handler.sendMessage(msg);
		    	
	    	}catch(Exception e){
	    			
	    	}	          	
        }
		else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_ACHIVEMENT)){	    
		    	//google 구글 achivement 
		    	try{	
		    		
		    			Message msg = Message.obtain(handler,MSG_ACHIEVEMENT);         			
		    			handler.sendMessage(msg);    		          	
			    		
		    	}catch(Exception e){
		    			
		    	}		
		}
        else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_UNLOCKACHIVEMENT)){	    
	    	//google 구글 achivement 
	    	try{	
	    			// value carries the achievement name matched in handleMessage, and subvalue
	    			// must be an integer or the branch posts nothing.
	    			String kind = json.getString("value");
	    			int step = json.getInt("subvalue");
	    			Message msg = Message.obtain(handler,MSG_ACHIEVEMENT_UNLOCK);
	    			Bundle bun = new Bundle();
	    			bun.putString("kind", kind);
	    			bun.putInt("step", step);
	    			msg.setData(bun);
	    			handler.sendMessage(msg);    		          	
		    		
	    	}catch(Exception e){
	    			
	    	}		
		}
		else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_INVITE)){
	    	//google 구글 invite
	    	try{	
	    			Message msg = Message.obtain(handler,MSG_INVITE);         			
	    			handler.sendMessage(msg);    		          	
		    		
	    	}catch(Exception e){
	    			
	    	}			
			
		}
		else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_INVITE_VIEW)){
	    	//google 구글 invite
	    	try{	
	
	    			Message msg = Message.obtain(handler,MSG_INVITE_VIEW);
	    			handler.sendMessage(msg);    		          	
		    		
	    	}catch(Exception e){
	    			
	    	}			
			
		}
		else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_GCMINVITEED_PROCOK)){
			try{
				Message msg = Message.obtain(handler,MSG_LOGININVITEOK);
				handler.sendMessage(msg);
			}catch(Exception e){

			}
		}
		else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_INVITEED_PROCOK)){	  
			try{
				Message msg = Message.obtain(handler,MSG_GAMEINVITEOK);
				handler.sendMessage(msg);
			}catch(Exception e){

			}
		}
		else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_STARTMATCH)){
			try{
				Message msg = Message.obtain(handler,MSG_GAMESTART);
				handler.sendMessage(msg);
			}catch(Exception e){

			}
		}
		else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_LEAVEMATCH)){
			try{
				Message msg = Message.obtain(handler,MSG_GAMEEND);
				handler.sendMessage(msg);
			}catch(Exception e){

			}
		}
		else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_GAMESTART)){
			try{			
			
			Message msg = Message.obtain(handler,MSG_GAMESCENESTART);         			
			handler.sendMessage(msg); 
		    	}catch(Exception e){
		    			
		    	}			 					

		}
		else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_CHANGEJAVADATA)){
		
			try{			
				// value holds the whole save text, which changeSaveData stores and may upload.
				String data =json.getString(PLAYGAME_KEY_DATA);
				Message msg = Message.obtain(handler,MSG_CHANGEJAVADATA); 
				Bundle bun = new Bundle();
				bun.putString("msg", data);
				
				msg.setData(bun);
				handler.sendMessage(msg);
			
			}catch(Exception ex){
				
			}
		}
		else if(cmd.equals(PLAYGAME_VALUE_COMMAND_GOO_REQUEST_ITEMPRICE)){
			try{
				// pids is read as a string and parsed as an array of objects; for example,
				// [{"pid":"a"},{"pid":"b"}] yields the list [a, b]. An entry without pid aborts
				// the whole request.
				String pidsString = json.getString("pids");
				JSONArray jsonArray = new JSONArray(pidsString);

				ArrayList<String> idList = new ArrayList<String>();
				for(int i=0;i<jsonArray.length();i++)
				{
					JSONObject obj = jsonArray.getJSONObject(i);
					String pid = obj.getString("pid");
					idList.add(pid);
				}

				Message msg = Message.obtain(handler,MSG_REQ_ITEMPRICE);
				Bundle bun = new Bundle();
				bun.putStringArrayList("data", idList);
				
				msg.setData(bun);
				handler.sendMessage(msg); 						
	    	}catch(Exception e){
	    			
	    	}			
			

		}

		}catch (JSONException e) {
		e.printStackTrace();
		try {
			jsonObject.put(PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_ERROR);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		  
		}
    	
    	return jsonObject.toString();
    }
    

    
    /**
     * Wraps the payload as {"cmd":"onsetdata","ret_code":"0","rmsg":json} and delivers it to
     * native code on the GL thread.
     */
    public void setData(String json){
    	
    	final JSONObject retMessage = new JSONObject();
    	try {    		
			retMessage.put(PLAYGAME_KEY_COMMAND, PLAYGAME_VALUE_COMMAND_GOO_SETDATA);
			retMessage.put(PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_SUCCESS); 
			retMessage.put(PLAYGAME_KEY_MESSAGE, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	((Cocos2dxActivity) activity).runOnGLThread( new Runnable() {
		    public void run() {
		    	//cocos2d-x tid 동일
		    	NativeMethods.NativeMxPlayGameMessageEnd(retMessage.toString());
		    }
		});
    	
    }

	/**
	 * Records the disconnected state in every case, but tells native code only when a network is
	 * present.
	 */
	public void onSignInFailed() {
		m_bDisconnected = true;
		dismissSpinner();
		if(!JniMethods.checkNetSilent()) {
			return;
		}
		final JSONObject retMessage = new JSONObject();
		try {
			retMessage.put(PLAYGAME_KEY_COMMAND, PLAYGAME_VALUE_COMMAND_GOO_LOGIN);
			retMessage.put(PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_FAIL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
			public void run() {
				//cocos2d-x tid 동일
				NativeMethods.NativeMxPlayGameMessageEnd(retMessage.toString());
			}
		});
		
	}
	/**
	 * Reports {"cmd":"googlelogin","ret_code":"0"} to native code on the GL thread after marking
	 * the session connected.
	 */
	public void onSignInSucceeded() {
		m_bDisconnected = false;
		dismissSpinner();
		
		if(loginname == null) loginname = "local";
		
		final JSONObject retMessage = new JSONObject();
    	try {    		
			retMessage.put(PLAYGAME_KEY_COMMAND, PLAYGAME_VALUE_COMMAND_GOO_LOGIN);
			retMessage.put(PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_SUCCESS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
		    public void run() {
		    	//cocos2d-x tid 동일
		    	NativeMethods.NativeMxPlayGameMessageEnd(retMessage.toString());
		    }
		});
    	
	}

	/**
	 * Sends the message text under rmsg with ret_code 50001 and command onerror.
	 */
	public void onError(int messageId, String message) {
		dismissSpinner();
		final JSONObject retMessage = new JSONObject();
		try {
			retMessage.put(PLAYGAME_KEY_COMMAND, PLAYGAME_VALUE_COMMAND_GOO_ONERROR);
			retMessage.put(PLAYGAME_KEY_RETURN, PLAYGAME_VALUE_RETURN_ERROR);
			retMessage.put(PLAYGAME_KEY_MESSAGE, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
			public void run() {
				//cocos2d-x tid 동일
				NativeMethods.NativeMxPlayGameMessageEnd(retMessage.toString());
			}
		});
		
	}

	/**
	 * Only results for RC_UNUSED (the achievements and leaderboards screens) are examined. A
	 * RESULT_RECONNECT_REQUIRED result posts a logout-back message and marks the session
	 * disconnected.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode == RC_UNUSED) {
			dismissSpinner();
			if (responseCode == Activity.RESULT_OK) {
				// nothing
			}
			else if(responseCode==GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED){
				try {
					Message msg = Message.obtain(handler, MSG_GOOLOGOUT_BACK);
					handler.sendMessage(msg);
				}catch (Exception e){
				}
				m_bDisconnected = true;
			}
		}
		// Runs for every request code, after any RC_UNUSED handling.
		JniMethods.checkNetSilent();
		
	}



	public void onStart() {
	}

	/**
	 * Clears the keep-screen-on flag that keepScreenOn may have set.
	 */
	public void onStop() {
		stopKeepingScreenOn();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	private ProgressDialog mProgressDialog;

	/**
	 * Replaces any open spinner. A Timer dismisses it after 10000 ms on the timer's own thread,
	 * even if no one calls dismissSpinner.
	 */
	public void showSpinner() {
		dismissSpinner();
		mProgressDialog = ProgressDialog.show(activity, "", "Please Wait", false);

		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				dismissSpinner();
				// Its one task has run, so the timer's thread ends.
				timer.cancel();
			}
		};

		timer.schedule(timerTask, 10000);
	}

	public void dismissSpinner() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();

		}
	}
	/**
	 * Keeps the display awake while the activity's window is visible, until stopKeepingScreenOn
	 * clears the flag.
	 */
	public void keepScreenOn() {
		activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// Clears the flag that keeps the screen on.
	public void stopKeepingScreenOn() {
		activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	public void changeSaveData(String saveData) {  
    	// 전달받은 문자열을 그대로 참조하지 않도록 복사합니다.
		m_saveString = new String(saveData);

		// The new text is kept while offline, but an upload is attempted only while signed in.
		if(m_bDisconnected) {
			return;
		}

		saveFile();
    	   	
    }

	/**
	 * Uploads m_saveString to user/<uid>/mxsave.dat, under the same three gates as saveFile2 but
	 * using the single-file flags.
	 */
	void saveFile(){

		if(bCloudSaveRight && bCloudSaveCompleteOnce == false && bCloudSaving == false) {
			bCloudSaving = true;
			FirebaseAuth auth = FirebaseAuth.getInstance();
			FirebaseUser user = auth.getCurrentUser();
			if (user == null) {
				// No Firebase user yet: nothing is uploaded, and the next save may try again.
				bCloudSaving = false;
				return;
			}
			String userId = user.getUid();
			String store_name = "example-save-" + activity.getPackageName().replace("com.evvolia.", "");
			StorageReference refsave = FirebaseStorage.getInstance("gs://" + store_name).getReference();
			StorageReference fileRef = refsave.child("user/" + userId + "/mxsave.dat");

			// String.getBytes uses the platform default charset, which is UTF-8 on Android,
			// matching the decoding in loadFile.
			UploadTask uploadTask = fileRef.putBytes(m_saveString.getBytes());
			uploadTask.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception exception) {
					// Handle unsuccessful uploads

					bCloudSaving = false;
				}
			}).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
				@Override
				public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
					Log.d("MxPlayGameMultiListener", "saveFile onSuccess byte :" + taskSnapshot.getTotalByteCount());

					bCloudSaveCompleteOnce = true;
					bCloudSaving = false;


				}
			});

			uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
				@Override
				public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
				}
			})
					.addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
						@Override
						public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
						}
					});
		}
	}

	/**
	 * Downloads mxsave.dat once per install, then forwards its text to native code through
	 * checkSaveData.
	 */
	void loadFile(){

		if(bFirstTime == false || bCloudLoading==true) return;

		bCloudLoading=true;

		FirebaseAuth auth = FirebaseAuth.getInstance();
		FirebaseUser user = auth.getCurrentUser();
		String userId = user.getUid();


		String store_name="example-save-"+activity.getPackageName().replace("com.evvolia.","");
		StorageReference refsave = FirebaseStorage.getInstance("gs://"+store_name).getReference();
		StorageReference fileRef = refsave.child("user/"+userId+"/mxsave.dat");

		fileRef.getBytes(1024*1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
			@Override
			public void onSuccess(byte[] data) {

				// The text is forwarded to native code before the flags are updated and persisted.
				m_saveString = new String(data);
				checkSaveData();

				bCloudLoading = false;
				bFirstTime = false;
				bCloudSaveRight = true;

				SharedPreferences prefs = activity.getSharedPreferences("cloud", Activity.MODE_PRIVATE);
				SharedPreferences.Editor ed= prefs.edit();
				ed.putBoolean("first", false);
				ed.putBoolean("write", true);
				ed.commit();
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception exception) {
				// Handle any errors
				int errorCode = ((StorageException) exception).getErrorCode();

				bCloudLoading = false;

				// 서버에 파일이 없으면 이후 저장을 허용합니다.
				if(errorCode == StorageException.ERROR_OBJECT_NOT_FOUND){

					// A missing cloud file counts as settled, so uploads of the local save are
					// allowed from then on.
					bFirstTime = false;
					bCloudSaveRight = true;

					SharedPreferences prefs = activity.getSharedPreferences("cloud", Activity.MODE_PRIVATE);
					SharedPreferences.Editor ed= prefs.edit();
					ed.putBoolean("first", false);
					ed.putBoolean("write", true);
					ed.commit();
				}
			}
		});
	}

    /**
     * Sends {"setdatacom":"checksavedata","value":save,"loginname":name} through setData. A null
     * loginname removes that key, since org.json's put drops null values.
     */
    public void checkSaveData(){
    	JSONObject jsonObject = new JSONObject();
    	
    	try{
			jsonObject.put(PLAYGAME_SETDATA_COMMAND,
    				PLAYGAME_SETDATA_COMMAND_VALUE_CHECKSAVEDATA);
    		
    		jsonObject.put(PLAYGAME_GAMEMSG_VALUE, m_saveString);
			jsonObject.put(PLAYGAME_SETDATA_SETMYLOGINNAME_KEY_VALUE, loginname);

			
		}catch(JSONException e){
			e.printStackTrace();
		}
    	
    	setData(jsonObject.toString());
    	
    	
    }
    /**
     * Replaces PaymentManager's SKU list with these product ids before starting the asynchronous
     * detail query.
     */
    public void getItemPriceData(ArrayList<String> productIds){		
		PaymentManager.getInstance(activity).resetSkuIdList(productIds);

    	PaymentManager.getInstance(activity).getSkuDetailsAsync();

	}

    /**
     * Sends {"setdatacom":"setitemprice","value":jsonPriceList} to native code through setData,
     * leaving the price JSON as a string.
     */
    public void setItemPriceData(String jsonPriceList){
    	JSONObject jsonObject = new JSONObject();
    	try{						
    		jsonObject.put(PLAYGAME_SETDATA_COMMAND,
    				PLAYGAME_SETDATA_COMMAND_VALUE_SETITEMPRICE);
    		jsonObject.put(PLAYGAME_GAMEMSG_VALUE, jsonPriceList);
    		
		}catch(JSONException e){
			e.printStackTrace();
		}
    	
    	setData(jsonObject.toString());
    }
    

}
