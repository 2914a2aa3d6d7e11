/*
 * The callback only casts its result to b_2, so any other type raises ClassCastException.
 */
package app.service.callbacks;

import com.elririx.clashgear.services.StrategyService;

import d.k.c.y.k_2;
import d.k.c.y.n0.b_2;

public class UploadCompletionListener implements k_2 {

    public UploadCompletionListener(StrategyService service) {
    }

    @Override
    public void a(Object result) {
        b_2 taskSnapshot = (b_2) result;
    }
}
