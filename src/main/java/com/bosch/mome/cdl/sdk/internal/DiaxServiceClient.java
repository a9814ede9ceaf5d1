/*
 * Runs a client link to DiaxService over two bindings, one for a DataAccess proxy and one for a
 * Messenger. connect first starts the service if it is not running, then binds both; once the
 * message channel connects, the client sends REGISTER with its own reply Messenger. Service
 * notifications arrive in handleMessage on this Handler and are passed on to the
 * ConnectionListener2 and ActiveStateListener. The DataAccess proxy in remoteService serves
 * synchronous reads through remoteCallback and requests through sendRequest. Start settings live
 * in the "controllersettings" shared preferences: the static save methods write them and
 * createStartIntent reads them into the start intent.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.bosch.diax.controller.android.DiaxService;
import com.bosch.mome.cdl.sdk.dongle.carconfigstate.DiaxRbkeyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DiaxServiceClient extends Handler implements ServiceConnection {

	/**
	 * Set and cleared only by the dataConnection callbacks. Every reader treats null as meaning
	 * there is no data binding.
	 */
	private volatile DataAccess remoteService;
	/**
	 * Created in onServiceConnected; disconnect uses it only while registered is true.
	 */
	private Messenger serviceMessenger;

	private ActiveStateListener stateListener;
	private DiagnosticState remoteCallback;
	private ConnectionListener2 callback;

	/**
	 * Wraps this Handler, so replies the service sends to replyTo are delivered to handleMessage.
	 */
	private Messenger replyMessenger;
	/**
	 * True from a connect that had to start the service until the first message 5, so onStarted
	 * fires once for each such start while onActive fires on every message 5.
	 */
	private boolean startPending;
	/**
	 * Set as soon as the message channel connects, even if the REGISTER send then fails, and
	 * cleared by onServiceDisconnected; disconnect sends DEREGISTER only while it is true.
	 */
	private boolean registered;
	private ServiceConnection dataConnection;
	private Class<?> vciFactoryClass;

	public Properties properties;

		
	/**
	 * toString() of a constant is its name (for example "de"); saveLanguage stores that name, and
	 * it matches getLanguage's default.
	 */
	public static enum Language {
		de("deu"), en("eng"), fr("fra"), sv("sv"), no("nor"), da("dk"), fi("fin");
		
		private String code;

		private Language(String code) {
			this.code = code;
		}
	}
		
	/**
	 * The no-argument Handler constructor binds to the calling thread's Looper, so build this on a
	 * thread that has one; handleMessage then runs on that thread.
	 */
	public DiaxServiceClient(ConnectionListener2 callback, ActiveStateListener stateListener) {
		super();
		this.callback = callback;
		this.stateListener = stateListener;
		this.replyMessenger = new Messenger(this);
		
		final DiaxServiceClient client = this;
		
		// Only tracks the DataAccess proxy; registration and state events go through the message
		// binding handled by this class itself.
		this.dataConnection = new ServiceConnection() {
			
			@Override
			public void onServiceDisconnected(ComponentName comp) {
				client.remoteService = null;
			}
			
			@Override
			public void onServiceConnected(ComponentName comp, IBinder binder) {
				client.remoteService = DataAccess.DataAccessStub.asInterface(binder);
			}
		};
		
		// Given to the listener in update. Each getter returns null, and isEnabled returns false,
		// when the data binding is absent or the remote call fails, instead of throwing.
		this.remoteCallback = new DiagnosticState() {
			
			@Override
			public void disconnect() {
				try {
					if (remoteService != null) {
						remoteService.resetAll();
					}
				} catch (RemoteException e) {
					// no connection
				}
			}
			
			@Override
			public String getStringValue(String key) {
				String value = null;
				try {
					if (remoteService != null) {
						value = remoteService.getString(key);
					}
				} catch (RemoteException e) {
					// no connection
				} catch (NullPointerException e) {
					// no connection
				}
				return value;
			}
			
			@Override
			public Number getNumberValue(String key) {
				Number value = null;
				try {
					if (remoteService != null) {
						ParcelableNumber num = remoteService.getNumber(key);
						if (num != null) {
							value = num.value;
						}
					}
				} catch (RemoteException e) {
					// no connection
				}
				return value;
			}
			
			@Override
			public Integer getIntegerValue(String key) {
				Integer value = null;
				try {
					// A null key returns null without a remote call.
					if (remoteService != null && key != null) {
						ParcelableInteger i = remoteService.getInteger(key);
						if (i != null) {
							value = i.value;
						}
					}
				} catch (RemoteException e) {
					// no connection
				} catch (NullPointerException e) {
					// no connection
				}
				return value;
			}

			@Override
			public DataMap getObject(String key) {
				DataMap result = null;
				try {
					if (remoteService != null) {
						ServiceRequest2 response = remoteService.getRecord(key);
						if (response != null) {
							result = response.payload;
						}
					}
				} catch (RemoteException e) {
					// no connection
				}
				return result;
			}

			@Override
			public boolean isEnabled(String key) {
				boolean state = false;
				try {
					if (remoteService != null) {
						state = remoteService.isAvailable(key);
					}
				} catch (RemoteException e) {
					// no connection
				}
				return state;
			}};
	}
	
	public static void saveVciSettings(Context context, Class<?> factoryClass, int vciId) {
		// commit() writes synchronously, so a following createStartIntent already reads the new
		// class name and id.
		SharedPreferences prefs = context.getSharedPreferences("controllersettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("vcifactoryclassname", factoryClass.getCanonicalName());
		editor.putInt("vciid", vciId);
		editor.commit();
	}
	
	public static void saveLanguage(Context context, Language language) {
		SharedPreferences prefs = context.getSharedPreferences("controllersettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("language", language.toString());
		editor.commit();
	}
	
	public static void saveDbFilter(Context context, String filter) {
		SharedPreferences prefs = context.getSharedPreferences("controllersettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("dbfilter", filter);
		// Changing the filter drops any stored "dbkey".
		editor.remove("dbkey");
		editor.commit();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	public static String getLanguage(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("controllersettings", Context.MODE_PRIVATE);
		return prefs.getString("language", "de");
	}
	
	public static String getDbFilter(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("controllersettings", Context.MODE_PRIVATE);
		return prefs.getString("dbfilter", null);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) { 
		this.serviceMessenger = new Messenger(service); 
		// Marked before the send, so disconnect will still try DEREGISTER if this REGISTER is
		// lost.
		this.registered = true;
		Message msg = Message.obtain(); 
		msg.what = DiaxService.Command.REGISTER.ordinal();
		msg.replyTo = this.replyMessenger;
		try {
			serviceMessenger.send(msg);
		} catch (RemoteException e1) {
			// service not reachable
		} 
	}
	
	@Override
	public void onServiceDisconnected(ComponentName className) {
		this.registered = false;
		this.stateListener.onInactive();
	}
		
	/**
	 * Returns true only if both binds succeed. The message bind is attempted only after the data
	 * bind succeeds, and a SecurityException yields false. vciFactoryClass is reset on each call.
	 */
	public final boolean connect(Context context) {
		boolean result = false;
		boolean running = isServiceRunning(context);
		this.vciFactoryClass = null;
		
		if (!running) {
			// Must be set before the start command, so that the service's first message 5 reports
			// onStarted.
			this.startPending = true;
			this.createStartIntent(DiaxService.Command.START.ordinal(), context);
		}
		
		try {
			Intent dataIntent = new Intent(context, DiaxService.class);
			dataIntent.setType("DATA");
			result = context.bindService(dataIntent, this.dataConnection, Context.BIND_ABOVE_CLIENT);
			
			if (result) {
				Intent msgIntent = new Intent(context, DiaxService.class);
				msgIntent.setType("MSG");
				result = context.bindService(msgIntent, this, Context.BIND_ABOVE_CLIENT);
			}
		} catch (SecurityException e) {
			// binding not permitted
		}
		return result;
	}
	
	public final void disconnect(Context context, boolean shutDownServer) {
		if (this.registered) {
			Message msg = Message.obtain(); 
			msg.what = DiaxService.Command.DEREGISTER.ordinal();
			msg.replyTo = this.replyMessenger;
			// arg1 = 1 on DEREGISTER asks the service to shut down as well.
			if(shutDownServer){
				msg.arg1 = 1;
			}
			try {
				this.serviceMessenger.send(msg); 
				// Pauses 100 ms after sending, before the bindings below are dropped. An interrupt
				// only ends the wait early.
				Thread.sleep(100);
			} catch (RemoteException e) {
				// service not reachable
			} catch (InterruptedException e) {
				// waiting
			}
		}		
		// With a null context nothing is unbound. IllegalArgumentException from unbindService
		// means that connection was not bound.
		if (context != null) {
			try {
				context.unbindService(this.dataConnection);
			} catch (IllegalArgumentException e) {
				// not connected
			}
			try {
				context.unbindService(this);	
			} catch (IllegalArgumentException e) {
				// not connected
			}
		}
	}
	
	/**
	 * Returns the started flag of the first running-service entry for DiaxService. A service that
	 * is only bound, not started, gives false, as do no match and a SecurityException.
	 */
	public static boolean isServiceRunning(Context context) { 
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
	    try {
		    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) { 
		        if (DiaxService.class.getName().equals(service.service.getClassName())) { 
		            return service.started; 
		        } 
		    } 
	    } catch (SecurityException e) {
	    	return false;
	    }
	    return false; 
	}
	 
    @Override 
    public void handleMessage(Message msg) {
    	switch (msg.what) {
	    	// Needs the data binding, because the listener reads values for the KEY extra back
	    	// through remoteCallback.
	    	case 1:
	    		if (this.remoteService != null) {
	    			String key = msg.getData().getString(DiaxService.ExtraKey.KEY.name());
	    			this.callback.update(key, this.remoteCallback);
	    		}	
    			break;
	    	// onIdle is sent only while the data binding is present.
	    	case 2: 
	    		if (this.remoteService != null) {
	    			this.callback.onIdle();
	    		}	
    			break;
	    	case 3:
	    		this.callback.onLostVci();
	    		break;
    		case 4:
    			String item = msg.getData().getString(DiaxService.ExtraKey.KEY.name());
    			this.callback.onMissingItem(item);;
    			break;
    		case 5:
    			// Consumes startPending, so a later message 5 without a fresh start gives only
    			// onActive.
    			if (this.startPending) {
    				this.startPending = false;
    				this.stateListener.onStarted();
    			}
    			this.stateListener.onActive();
    			break;
    		case 6:
    			this.stateListener.onInactive();
    			break;
    		case 7:
    			// Message 7 is received and ignored.
    			break;
    		default: 
    			super.handleMessage(msg); 
    	} 
    }
		
	/**
	 * Returns the response payload, or null when there is no data binding. When the payload is
	 * null, the error is rebuilt from the response: title holds the exception class name and code
	 * its message, and for DtcException extra holds the ErrorCode name. For example, title
	 * DtcException, code "x" and extra CONTROLLER_NOT_RUNNING rethrows that code; a response with
	 * no payload and an unrecognised title also returns null.
	 */
	public final DataMap sendRequest(String key, DataMap values) throws TaggedRequest, DtcException {
		DataMap parcel = null;
		try {
			// read once: the data binding may drop (set to null) on the main thread meanwhile
			DataAccess service = this.remoteService;
			if (service != null) {
				ServiceRequest2 request = new ServiceRequest2(values);
				ServiceRequest2 response = service.loadRecord(key, request, 0);
				// A null response is reported the same way as a RemoteException: the controller is
				// not running.
				if (response == null) {
					throw new DtcException(DtcException.ErrorCode.CONTROLLER_NOT_RUNNING, "Service not reachable");
				}
				parcel = response.payload;
				if (parcel == null) {
					DataAccessException akReq = null;
					if (response.code != null) {
						if (response.title.equals(DtcException.class.getName())) {
							akReq = new DtcException(DtcException.ErrorCode.valueOf(response.extra), response.code);
						}
						if (response.title.equals(TaggedRequest.class.getName())) {
							akReq = new TaggedRequest(response.code);
						}							
					}
					if (akReq instanceof DtcException) {
						throw (DtcException)akReq;
					} else if (akReq instanceof TaggedRequest) {
						throw (TaggedRequest)akReq;
					}
				}
			} 
		} catch (RemoteException e) {
			throw new DtcException(DtcException.ErrorCode.CONTROLLER_NOT_RUNNING, "Service not reachable", e);
		}
		return parcel;
	}

	
	/**
	 * Builds and sends the start command from the stored settings, with defaults "" for the
	 * factory class name, 1 for the VCI id, "de" for the language and null for the filter. The
	 * dbkey is taken from DiaxRbkeyManager, not from preferences.
	 */
	public final Intent createStartIntent(int cmd, Context context) {
		Intent intent = new Intent(context, DiaxService.class);
		String className = context.getSharedPreferences("controllersettings", Context.MODE_PRIVATE).getString("vcifactoryclassname", "");
		intent.putExtra("vcifactoryclassname", className);
		intent.putExtra(DiaxService.ExtraKey.CMD.name(), cmd);
		int vciId = context.getSharedPreferences("controllersettings", Context.MODE_PRIVATE).getInt("vciid", 1);
		intent.putExtra("vciid", vciId);
		String language = context.getSharedPreferences("controllersettings", Context.MODE_PRIVATE).getString("language", "de");
		intent.putExtra("language", language);
		String filter = context.getSharedPreferences("controllersettings", Context.MODE_PRIVATE).getString("dbfilter", null);
		intent.putExtra("dbfilter", filter);
		String dbkey = DiaxRbkeyManager.getDbkey();
		intent.putExtra("dbkey", dbkey);
		if(properties != null){
			List<String> params = new ArrayList<String>();
			for (Object k : properties.keySet()) {
				// Only String-to-String entries pass. Each one goes in both as its own extra and
				// as a "key<TAB>value" entry, so a property "timeout"="5" gives extra timeout=5
				// and a list entry "timeout\t5".
				if(k instanceof String && properties.get(k) instanceof String) {
					params.add(((String) k) + "\t" + (String) properties.get(k));
					intent.putExtra((String) k , (String) properties.get(k));
				}
				
			}
			intent.putStringArrayListExtra(DiaxService.ExtraKey.PARAMETERS.name(),(ArrayList<String>) params);
		}
		context.startService(intent);
		return intent;
	}
}
