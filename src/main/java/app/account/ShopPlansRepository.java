/*
 * Lazily creates one shared instance and fetches purchase plans for a named shop from the plansV2
 * endpoint.
 */
package app.account;

import app.error.ApiException;
import app.network.ApiRequest;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PlansBean;

import java.util.HashMap;
import io.reactivex.Single;

public final class ShopPlansRepository extends Repository {

    public static ShopPlansRepository instance;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static ShopPlansRepository getInstance() {
        if (instance == null) {
            instance = new ShopPlansRepository();
        }
        return instance;
    }

    /**
     * The shop name is sent as the "shop" parameter. Apple and Google shop names fail at once with
     * an ApiException of code 0 and make no request. Any name not listed still gets the same
     * request as the four known ones. A null shop throws NullPointerException from the String
     * switch.
     */
    public static Single fetchPlans(String shop) {
        switch (shop) {
            case "traffic":
            case "time":
            case "time_svip":
            case "traffic_svip": {
                HashMap params = new HashMap<>();
                params.put("shop", shop);
                ApiRequest request = new ApiRequest("/api/trans/shop/plansV2");
                request.params = params;
                return request.createService(PlansBean.class);
            }
            case "apple_traffic":
            case "apple_time":
            case "apple_time_svip":
            case "apple_traffic_svip":
            case "google_time":
            case "google_time_svip":
            case "google_traffic":
            case "google_traffic_svip": {
                return Single.error(new ApiException("Unsupported shop: " + shop, 0, null));
            }
            default: {
                com.bumptech.glide.d_2.M("unknown shop: " + shop);

                HashMap params = new HashMap<>();
                params.put("shop", shop);
                ApiRequest request = new ApiRequest("/api/trans/shop/plansV2");
                request.params = params;
                return request.createService(PlansBean.class);
            }
        }
    }
}
