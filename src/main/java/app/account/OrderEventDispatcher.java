/*
 * Posts PaySuccessEvent on the shop event bus at one step of a payment chain. It always returns
 * its input unchanged, so it works as a pass-through map. Mode picks the rule: 0 posts for any
 * result, 1 checks a submitted order and 2 checks a paid order.
 */
package app.account;

import app.holder.PaySuccessEvent;
import app.util4.ApiResponse;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PayOrderBean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.SubmitOrderBean;
import io.reactivex.functions.Function;

public final class OrderEventDispatcher implements Function {

    public final int mode;
    public final ShopPlansRepository shopRepository;

    public OrderEventDispatcher(ShopPlansRepository repository, int mode) {
        this.mode = mode;
        this.shopRepository = repository;
    }

    @Override
    public final Object apply(Object object) {
        switch (mode) {
            case 0: {
                ApiResponse result = (ApiResponse) object;
                shopRepository.getEventBus().post(new PaySuccessEvent());
                return result;
            }
            case 1: {
                SubmitOrderBean result = (SubmitOrderBean) object;
                ShopPlansRepository repo = shopRepository;
                // An order whose gateway price is 0 or below, for example 0.0, is reported as paid
                // at once; a price of 9.99 posts nothing.
                if (result.getGateway_pay_price() <= 0d) {
                    repo.getEventBus().post(new PaySuccessEvent());
                }
                return result;
            }
            default: {
                PayOrderBean result = (PayOrderBean) object;
                ShopPlansRepository repo = shopRepository;
                // Likewise, an order that needs no outside payment is reported as paid here.
                if (!result.isNeed_out_pay()) {
                    repo.getEventBus().post(new PaySuccessEvent());
                }
                return result;
            }
        }
    }
}
