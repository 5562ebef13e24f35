/*
 * Starts the MdidSdkHelper ID service with this object as listener and relays the reported OAID to
 * an OaidCallback. checkOaidSupport records in YyApplication whether the InitSdk return code means
 * support, then logs the code; the OAID arrives through OnSupport.
 */
package com.lorlator.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.lorlator.common.YyApplication;

public class OaidIdentifier implements IIdentifierListener {

    private OaidCallback listener;
    
    public OaidIdentifier(OaidCallback cb){
        listener = cb;
    }
    
    private int initSdk(Context context){
        return MdidSdkHelper.InitSdk(context, true, this);
    }
    
	@Override
	public void OnSupport(boolean isSupport, IdSupplier _supplier) {
		// Only a null supplier stops the callback; isSupport does not affect it.
		if(_supplier == null){
			return;
		}
		
        String oaid = _supplier.getOAID();
        if (listener != null) {
			listener.OnIdsAvalid(oaid);
		}
	}

    public void checkOaidSupport(Context context) {
        // Only the return code decides the support flag.
        int ret = initSdk(context);
        // these init results mark OAID as unsupported, any other result as supported
        if (ret == 1008612
			|| ret == 1008613
			|| ret == 1008611
			|| ret != 1008614 && ret == 1008615) {
			YyApplication.setIsSupportOaid(false);
		} else {
			YyApplication.setIsSupportOaid(true);
		}
        Log.d(this.getClass().getSimpleName(), "return value: " + ret);
    }
}
