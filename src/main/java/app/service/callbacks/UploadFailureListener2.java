/*
 * On failure, passes the message string stored at construction to the service's deleteStrategy,
 * without using the exception itself.
 */
package app.service.callbacks;

import androidx.annotation.NonNull;

import com.elririx.clashgear.services.StrategyService;

public class UploadFailureListener2 implements d.k.a.c.m.e_2 {
    public final StrategyService service;
    public final String message;

    public UploadFailureListener2(StrategyService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        this.service.deleteStrategy(this.message);
    }
}
