/*
 * The success callback only casts its result to android.net.Uri, so any other type raises
 * ClassCastException.
 */
package app.service.callbacks;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;

import d.k.a.c.m.f_2;

public class UriSuccessListener2 implements f_2 {

    public UriSuccessListener2(StrategyService service) {
    }

    @Override
    public void b(@NonNull Object result) {
        Uri downloadUri = (Uri) result;
    }

}
