package app.service.callbacks;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;

import com.google.android.gms.tasks.OnSuccessListener;

public class UriSuccessListener2 implements OnSuccessListener {

    public UriSuccessListener2(StrategyService service) {
    }

    /**
     * The result must be a Uri, or the cast throws ClassCastException.
     */
    @Override
    public void onSuccess(@NonNull Object result) {
        Uri downloadUri = (Uri) result;
    }

}
