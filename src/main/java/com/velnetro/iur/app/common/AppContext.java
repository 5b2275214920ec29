/*
 * Holds app-wide state behind a lazily created singleton: the logged-in user, cache paths and a
 * handler. init sets up the chat and push clients and the notice listener, and derives cache paths
 * into ClientConstant. It then starts the framework with this object as its database, web-service
 * and app declaration, restores the saved login and requests file limits. tokenLogin and logout
 * share CURRENT_LOGIN_USER and the saved user id, and loadedMark decides whether a failed token
 * login sends the user back to the login screen.
 */
package com.velnetro.iur.app.common;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velnetro.chxy.packet.constant.OrgState;
import com.velnetro.chxy.packet.constant.UserType;
import com.velnetro.chxy.packet.response.common.LoginResponse;
import com.velnetro.frame.SFrame;
import com.velnetro.frame.declare.SAppDeclare;
import com.velnetro.frame.declare.SDatabaseDeclare;
import com.velnetro.frame.declare.SWebServiceDeclare;
import com.velnetro.frame.repertory.dbTool.DatabaseInfo;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.repertory.remote.WebServiceInfo;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.util.SharedPreferenceUtil;
import com.velnetro.iur.app.common.applistener.AppNoticeListener;
import com.velnetro.iur.app.common.base.ApplicationEx;
import com.velnetro.iur.app.common.rongyun.RcNoticeManager;
import com.velnetro.iur.app.common.rongyun.RongCloudUtil;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;
import com.velnetro.iur.app.presenter.activity.LoginActivity2;
import com.velnetro.iur.app.repertory.db.AppDbInfo;
import com.velnetro.iur.app.repertory.db.bean.UserAccountBean;
import com.velnetro.iur.app.repertory.webservice.AppWsInfo;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;

import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

import java.io.File;

public class AppContext implements SDatabaseDeclare,SWebServiceDeclare,SAppDeclare {

	/**
	 * Null when nobody is logged in. It is set from the local account table at start-up, replaced
	 * or cleared by the token-login callback, and cleared by logout. The ownership and auth checks
	 * below read it without a null check, so they need a logged-in user.
	 */
	public UserAccountBean CURRENT_LOGIN_USER;
	private Handler handler = new Handler();

	private ApplicationEx application;
	
	private static AppContext self;
	/**
	 * Only read in the token-login failure path.
	 */
	private boolean loadedMark=false;   //添加是否已经登录过        打开app的时候判断用
	
	public boolean isLoadedMark() {
		return loadedMark;
	}

	public void setLoadedMark(boolean loadedMark) {
		this.loadedMark = loadedMark;
	}

	/**
	 * 获取上下文实例
	 */
	public synchronized static AppContext self() {
		if (self == null) {
			self = new AppContext();
		}
		return self;
	}

	private AppContext() {

	}

	public void init(final ApplicationEx app) {
		this.application = app;
		RongIMClient.getInstance();
		RongIMClient.init(app);
		RongPushClient.init(app, "sfci50a7s4yci");
		RcNoticeManager.getInstance().init(app);
		RcNoticeManager.getInstance().addNoticeListener(new AppNoticeListener(this));
		// Falls back to the internal cache when getExternalCacheDir returns null, as it does when
		// external storage is unavailable.
		File cacheDir = application.getExternalCacheDir();
		if (cacheDir == null) {
			cacheDir = application.getCacheDir();
		}
		// These paths are assigned before SFrame.init and the login steps, so those calls see them
		// set. The two temp folders end with a slash; the others are file paths.
		ClientConstant.PATH_DB_NAME = cacheDir.getPath() + "/BXGHClientDb";
		ClientConstant.PATH_HOME_AD = cacheDir.getPath() + "/homePageAd";
		ClientConstant.PATH_IMAGE_TEMP = cacheDir.getPath()+"/imageTemp/";
		ClientConstant.PATH_MESSAGE_FILE_TEMP = cacheDir.getPath()+"/messageTemp/";
		ClientConstant.PATH_FILE_TEMP_HEAD = cacheDir.getPath() + "/head.temp";
		SFrame.init(this);
		ImageLoaderUtil.init(application);
		tokenLogin(app);
		appDataLoad();
	}

	@Override
	public DatabaseInfo getDatabaseInfo() {
		// A new info object naming the database iur is built on every call.
		return new AppDbInfo("iur");
	}

	@Override
	public WebServiceInfo getWebServiceInfo() {
		return new AppWsInfo();
	}

	private void appDataLoad() {
		// The request is sent here but its result is not read.
		WebServiceManage.getService(CommonService.class).getFileLimitType();
	}

	private void tokenLogin(final ApplicationEx app) {
		// -1, also the default when nothing is saved, means no saved login; only positive ids are
		// looked up, e.g. 42 gives the query userId=42.
		Long userId = SharedPreferenceUtil.getSharedPreLong(ClientConstant.SPREFERENCES_LOGIN_USER_ID,-1L);
		if(userId > 0){
			UserAccountBean userAccount = DatabaseManage.getBean(UserAccountBean.class, "userId="+userId);
			if(userAccount != null){
				CURRENT_LOGIN_USER = userAccount;
			}
		}
		if(CURRENT_LOGIN_USER != null){
			// The stored token goes into the default header map before the request below, so the
			// token login and later calls carry it.
			WebServiceManage.getDefaultHeadFeild().put("token",CURRENT_LOGIN_USER.getToken());
			WebServiceManage.getService(CommonService.class).userLoginByToken().setCallback(new SCallBack<LoginResponse>() {
				@Override
				public void callback(boolean isok, String msg, LoginResponse res) {
					// On success the chat connection is opened only if not already connected. The
					// local row for the returned id is refreshed with the server's fields and
					// saved by its row id. If no row matches, the current user becomes null.
					if (isok && res != null) {
						if(!RongCloudUtil.isConnect) {
							RongCloudUtil.connect(app, res.getToken());
						}
						UserAccountBean userAccount = DatabaseManage.getBean(UserAccountBean.class, "userId="+res.getId());
						if(userAccount != null){
							userAccount.setUserId(res.getId());
							userAccount.setNickName(res.getNickName());
							userAccount.setOrgState(res.getOrgState());
							userAccount.setPersonAuth(res.getPersonAuth());
							userAccount.setToken(res.getToken());
							userAccount.setUserHead(res.getAvatar());
							userAccount.setPhone(res.getPhone());
							userAccount.setOrgId(res.getOrgId());
							DatabaseManage.update(userAccount,"id="+userAccount.getId());
						}
						CURRENT_LOGIN_USER = userAccount;
					} else {
						// On failure the user is cleared. Logout runs only once loadedMark is
						// true, so a failure during launch just leaves the app logged out.
						Log.e("ContentValues", "callback: tokenLogin失败");
						CURRENT_LOGIN_USER = null;
						//这里判断是否APP已经启动,如果没有启动就不用管,如果已经启动就踢换到登录界面
						if(AppContext.self().isLoadedMark()) {
							logout("");
						}
					}
				}
		   });
		}
	}



	@Override
	public Application getApplication() {
		return application;
	}

	public void logout(String msg) {
		// The saved id and its account row are cleared only when a login was saved. The login
		// screen is started with FLAG_ACTIVITY_NEW_TASK because it is launched from the
		// application context rather than an activity.
		long userId = SharedPreferenceUtil.getSharedPreLong(ClientConstant.SPREFERENCES_LOGIN_USER_ID,-1L);
		if(userId > 0){
			SharedPreferenceUtil.saveSharedPreLong(ClientConstant.SPREFERENCES_LOGIN_USER_ID, -1L);
			DatabaseManage.delete(UserAccountBean.class, "userId="+userId);
		}
		RongCloudUtil.isConnect = false;
		application.closeAllActivity();
		CURRENT_LOGIN_USER = null;
		Intent intent = new Intent(application,LoginActivity2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(intent);
		if(!TextUtils.isEmpty(msg)){
			// The toast is posted through the handler built with this object, so it runs on that
			// handler's looper whatever thread calls logout; an empty or null msg shows nothing.
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * True when userId matches the current user's id for a person type, or the user's organization
	 * id for an org type; a null argument gives false.
	 */
	public boolean isOwer(Long userId, Integer userType){
		if(userType != null && userId != null){
			if((userType == UserType.PERSON && userId.equals(self().CURRENT_LOGIN_USER.getUserId()))
					|| (userType == UserType.ORG && userId.equals(self().CURRENT_LOGIN_USER.getOrgId()))){
				return true;
			}
		}
		return false;
	}
	public boolean isNotAuth(){
		// Not the exact opposite of isAuth: isNotAuth needs personAuth 0 and no organization,
		// isAuth needs personAuth 1 or an approved organization, so a state matching neither makes
		// both false.
		return self().CURRENT_LOGIN_USER.getPersonAuth()==0 && self().CURRENT_LOGIN_USER.getOrgState()==OrgState.NO_EXISTS;
	}
	public boolean isAuth(){
		return self().CURRENT_LOGIN_USER.getPersonAuth()==1 || self().CURRENT_LOGIN_USER.getOrgState()==OrgState.AUTH_OK;
	}
}
