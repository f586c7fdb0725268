/*
 * Collects static helpers for the game activity: reading a push property from a raw properties
 * file, form-encoded HTTP POSTs (blocking, or on a new thread with a callback), locale placeholder
 * substitution, a warning dialog, three kinds of status-bar notifications, and Facebook login,
 * invite and share flows. The Facebook flows share one pattern: if the active session is open they
 * act directly, otherwise loginWithFacebook opens it and runs the next stage once the user profile
 * has been fetched. Results of those flows are reported to native code through Game's static
 * callbacks with a status of 1 for success or 0 for failure. The static loginCallback ties login
 * and sharing together, since the share flow must detach it before requesting publish permission.
 */
package com.minolio.fishparty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.minolio.fishparty.google.R;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Utils {

	

	public static String loadPushUrlFromPropertyFile(String LOGTAG, Context context , String requestProperty)
	{		
		 Properties androidpush = new Properties();
		try {
			int id = context.getResources().getIdentifier("androidpush", "raw", context.getPackageName());
			InputStream in = context.getResources().openRawResource(id);
			try {
				androidpush.load(in);
			} finally {
				// Closing in finally releases the stream even when load throws.
				in.close();
			}
			String str = androidpush.getProperty(requestProperty,"127.0.0.1");
			if(str != null)
				return str;
		} catch (Exception e) {
			Log.e(LOGTAG, "Could not find the properties file.", e);
		}
		return null;
	}
	
	/**
	 * dataReady does nothing by default, so subclasses override it. It is invoked on the worker
	 * thread started by the asynchronous getDataFormHttp, not on the UI thread.
	 */
	static abstract class NetWorkCallBack{
		public void dataReady(String _str){
			
		}
	}
	
	/**
	 * Blocks the calling thread for the whole request. Returns the body decoded as UTF-8 only for
	 * status 200. Any other status, or any exception, which is logged at info level, returns null.
	 */
	public static String getDataFormHttp(String LOGTAG,String _url , List<NameValuePair> _value){		
		String resultStr = null;
		HttpClient httpclient=new DefaultHttpClient();       
		try {
	        HttpPost httppost=new HttpPost(_url);
			httppost.setEntity(new UrlEncodedFormEntity(_value)); 
	        HttpResponse response=httpclient.execute(httppost);
	        if(response.getStatusLine().getStatusCode()==200)
	        {
	        	resultStr = EntityUtils.toString(response.getEntity(),"utf-8");
	        }
		} catch (Exception e) {
			Log.i(LOGTAG,String.valueOf(e.getMessage()));
		} finally {
			// Each call creates its own client and shuts its connection manager down here, so no
			// connections are reused between requests.
			httpclient.getConnectionManager().shutdown();
		}
		return resultStr;
	}
	
	/**
	 * Returns immediately after starting the thread. The callback fires only on status 200 and
	 * only if it is non-null, so failures and other statuses produce no callback at all.
	 */
	public static void getDataFormHttp(final String LOGTAG,final String _url ,final List<NameValuePair> _value,final NetWorkCallBack callback){
		Thread t = new Thread(new Runnable() {
			public void run() {
				HttpClient httpclient=new DefaultHttpClient();       
				try {
			        HttpPost httppost=new HttpPost(_url);
					httppost.setEntity(new UrlEncodedFormEntity(_value)); 
			        HttpResponse response=httpclient.execute(httppost);
			        if(response.getStatusLine().getStatusCode()==200)
			        {
			        	String resultStr = EntityUtils.toString(response.getEntity(),"utf-8");
			        	if(callback != null){
			        		callback.dataReady(resultStr);
			        	}
			        }
				} catch (Exception e) {
					Log.i(LOGTAG,String.valueOf(e.getMessage()));
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}
		});
		t.start();
	}
	
	/**
	 * With the default locale en_US, "x_%lang%_%region%" becomes "x_en_us". A string with neither
	 * placeholder is returned unchanged.
	 */
	public static String replaceLanguageAndRegion(String str) {
	    // Substitute language and or region if present in string
	    if (str.contains("%lang%") || str.contains("%region%")) {
	        Locale locale = Locale.getDefault();
	        str = str.replace("%lang%", locale.getLanguage().toLowerCase());
	        str = str.replace("%region%", locale.getCountry().toLowerCase());
	    }
	    return str;
	}
	
	/**
	 * The dialog cannot be dismissed with back. OK only closes it because its listener is null,
	 * while "learn more" opens the locale-substituted help URL in whatever app handles
	 * ACTION_VIEW.
	 */
	public static Dialog createDialog(String LOGTAG,final Activity act, int titleId, int messageId) {
        String helpUrl = replaceLanguageAndRegion(act.getString(R.string.help_url));
        Log.i(LOGTAG , helpUrl);
        final Uri helpUri = Uri.parse(helpUrl);

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(titleId)
               .setIcon(android.R.drawable.stat_sys_warning)
               .setMessage(messageId)
               .setCancelable(false)
               .setPositiveButton(android.R.string.ok, null)
               .setNegativeButton(R.string.learn_more, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       Intent intent = new Intent(Intent.ACTION_VIEW, helpUri);
                       act.startActivity(intent);
                   }
               });
        return builder.create();
    }
	
	/**
	 * The three notification helpers differ only in the intent and the id. Tip uses id 4, play
	 * uses 1 and update uses 2, so posting the same kind again replaces the earlier one. Here the
	 * pending intent wraps an empty Intent.
	 */
	public static void addTipNotification(NotificationManager _notificationManager , Context ctx , String _title ,String _message){
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher_ssg;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText = _message;
		Intent intent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(ctx, _title,_message, pendingIntent);
		_notificationManager.notify(4, notification);
	}
	
	public static void addPlayNotification(NotificationManager _notificationManager , Context ctx , String _title ,String _message){
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher_ssg;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText = _message;
		// Tapping opens the Game activity.
		Intent intent = new Intent(ctx, Game.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(ctx, _title, _message, pendingIntent);
		_notificationManager.notify(1, notification);
	}
	
	public static void addUpdateNotification(NotificationManager _notificationManager , Context ctx , String _title ,String _message , String _url){
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher_ssg;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.tickerText = _message;
		// ACTION_VIEW with _url as data lets the system pick an app that can open the link.
		Intent intent = new Intent();        
		intent.setAction(Intent.ACTION_VIEW);   
		Uri contentUrl = Uri.parse(_url);   
		intent.setData(contentUrl);
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(ctx, _title, _message, pendingIntent);
		_notificationManager.notify(2, notification);
	}

	public static void getFriendsFacebookWeibo(Game mThis, int tag){
	}
	public static void inviteFacebook(final Game game,final String inviteMessage){
		Utils.facebookInviteStagOne_CheckSession(game,inviteMessage);
	}
	
	/**
	 * Invites immediately when a session is already open. Otherwise the invite is deferred until
	 * the login callback has received the user profile.
	 */
	public static void facebookInviteStagOne_CheckSession(final Game game,final String inviteMessage){
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened()){
			facebookInviteInternal(game,inviteMessage);
		}else{
			loginWithFacebook(game, new Runnable() {
				@Override
				public void run() {
					facebookInviteInternal(game,inviteMessage);
				}
			});		
		}
	}
	/**
	 * Results go to native code: status 1 with "Invite Successfully" when the dialog returns a
	 * request id, and 0 with "Request error" when an error is reported or no request id comes
	 * back.
	 */
	public static void facebookInviteInternal(final Game game , final String inviteMessage){
		Session session = Session.getActiveSession();
		Bundle params = new Bundle();
        params.putString("message",inviteMessage);
        
        WebDialog.OnCompleteListener listener = new WebDialog.OnCompleteListener() {
			@Override
			public void onComplete(Bundle values, FacebookException error) {
				if(error != null){
					Game.nativeWeiboSdkGetFriendsCallback(Game.WEIBO_TYPE.FACEBOOK.ordinal(), 0, "Request error");
				}else {
	                final String requestId = values.getString("request");
	                if (requestId != null) {
	                	Game.nativeWeiboSdkGetFriendsCallback(Game.WEIBO_TYPE.FACEBOOK.ordinal(), 1, "Invite Successfully");
	                }else{
	                	Game.nativeWeiboSdkGetFriendsCallback(Game.WEIBO_TYPE.FACEBOOK.ordinal(), 0, "Request error");
	                }
				}
			}
		};
        
        WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(game, session, params)).setOnCompleteListener(listener).build();
        requestsDialog.show();
	}
	
	public static void shareFacebook(final Game game,final String inviteURL , final String inviteMessage){
		Utils.facebookShareStageOne_CheckSession(game,inviteURL,inviteMessage);
	}
	/**
	 * Set by loginWithFacebook and removed in the share permission stage, so a later session state
	 * change does not re-run the login flow.
	 */
	static Session.StatusCallback loginCallback;
	private static void facebookShareStageOne_CheckSession(final Game game,final String pictureURL, final String shareMsg){
		final Session session = Session.getActiveSession();
		if(session != null && session.isOpened()){
			facebookShareStageTwo_CheckPermession(game,pictureURL,shareMsg);
		}else{
			loginWithFacebook(game, new Runnable() {
				@Override
				public void run() {
					facebookShareStageTwo_CheckPermession(game, pictureURL,shareMsg);
				}
			});		
		}
	}
	
	private static boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
	static List<String> PERMISSIONS = Arrays.asList("publish_actions");
	/**
	 * The order is: detach the login callback, attach a one-shot publish callback, then request
	 * permission. The publish callback acts only on OPENED_TOKEN_UPDATED, which the session
	 * reports once the new permission has updated its token.
	 */
	public static void facebookShareStageTwo_CheckPermession(final Game game , final String pictureURL , final String shareMsg){
		final  Session session = Session.getActiveSession();
		// Without this, the token update would also reach the login callback, which would re-run
		// its Runnable (this stage again) and report the login to native code a second time.
		session.removeCallback(loginCallback);
		session.addCallback(new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
					// One share, one dialog: a later share's grant must not publish this message again.
					session.removeCallback(this);
					facebookShare_publish(game,pictureURL,shareMsg,session);
				}
			}
		});
		Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(game, PERMISSIONS);
		session.requestNewPublishPermissions(newPermissionsRequest);
	}
	
	/**
	 * The feed dialog is built from the app name, the message as its description, a store link and
	 * the picture URL. An empty shareMsg gives an empty description.
	 */
	public static void facebookShare_publish(final Game game , final String pictureURL , final String shareMsg, Session session){
		LogUtil.i("====FB=pictureURL===", pictureURL);
		LogUtil.i("====FB==shareMsg==", shareMsg);

		 try { 
	         
	          
	         Bundle params = new Bundle();
	  
	         String description = "";
	         if(shareMsg.length() > 0)
	        	 description = shareMsg;
	         
	         params.putString("name", game.getString(R.string.app_name));
	         params.putString("description", description);
	         params.putString("link","https://play.google.com/store/apps/details?id=com.example.game");
	          
	         
	         params.putString("picture", pictureURL);
	         WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(game,Session.getActiveSession(),params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
                 @Override
                 public void onComplete(Bundle values,
                     FacebookException error) {
                     // When an error is reported, no native callback is made at all. Only the
                     // error-free path reports 1 or 0.
                     if (error == null) {
                          // A post id means the story was published
                         final String postId = values.getString("post_id");
                         if (postId != null) {
                        	 Game.nativeShareWeiboSdkCallback(Game.WEIBO_TYPE.FACEBOOK .ordinal(), 1, "");
                         } else {
                        	 Game.nativeShareWeiboSdkCallback(Game.WEIBO_TYPE.FACEBOOK .ordinal(), 0, "");
                         }
                     
                     } 
                 }

             }).build();
         feedDialog.show();
         } catch (Exception e) {
             // Failures while building or showing the dialog are only printed, so native code gets
             // no result for them.
             e.printStackTrace();
         }
         
         
	}
	
	 /**
	  * Each call replaces the shared loginCallback. Every state change that leaves the session
	  * open triggers a fresh profile request.
	  */
	 static void loginWithFacebook(final Game game ,final Runnable callback){
			loginCallback = new Session.StatusCallback(){
				@Override
				public void call(final Session session, SessionState state,	Exception exception){
					if(session != null && session.isOpened()){
						Request.executeMeRequestAsync(session, new Request.GraphUserCallback(){
							@Override
							public void onCompleted(GraphUser user, Response response){
								// Comparing the response's session with this one ignores profile
								// replies that belong to a different session.
								if(user != null && response.getRequest().getSession() == session){
									String paraString = "sns_id=" + user.getId() + "&sns_token=" + session.getAccessToken() + 
											"&sns_name=" + user.getName() + "&sns_expirationDate=" + session.getExpirationDate() + 
											"&sns_refreshDate=&sns_profile_image_url=&login_method=facebook";
									
									// The follow-up action runs before native code is told about
									// the login.
									if(callback !=null)callback.run();
									Game.nativeLoginWeiBoSdkCallback(Game.WEIBO_TYPE.FACEBOOK.ordinal(), 1, paraString);
									
								}								
							}
						});
					}
				}					
			};
			
			// Passing true allows the login UI to be shown when no cached token can open the
			// session.
			Session.openActiveSession(game, true, loginCallback );
	}
	 
	 /**
	  * The session can only finish a login or permission request started from the activity once
	  * the activity result is forwarded here.
	  */
	 static void facebookOnActivityResult(final Game game , int requestCode, int resultCode, Intent data){
		 Session session = Session.getActiveSession(); 
	     session.onActivityResult(game, requestCode, resultCode, data);
	 }
	 
	 /**
	  * Closes the active session and clears its stored token. Any exception, including the case
	  * where there is no active session, is swallowed.
	  */
	 static void facebookLoginOut(Game game){
		try{
			Session session = Session.getActiveSession();
			session.closeAndClearTokenInformation();
			}catch(Exception e){
				
			}
	}

}
