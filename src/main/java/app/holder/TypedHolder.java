/*
 * A general-purpose holder: kind records which constructor made it, and each method casts value to
 * the type it needs. The no-argument form keeps a bounded ArrayDeque, which addItem fills and
 * isFinished and toString inspect. The other forms store any object, which isVisibleState and
 * createRequest cast. A method works only when value holds the type it casts to, and throws
 * ClassCastException otherwise.
 */
package app.holder;

import app.entries.ListEntry;
import app.items.ListItem;
import app.request.Request;
import app.request.RequestImpl;
import app.request.RequestParams;
import app.request.RequestProvider;
import app.request.RequestSource;
import app.state.ItemsState;
import util.ExceptionFactory;
import app.text.StringTable;

import androidx.fragment.app.e0_2;

import android.app.Application;
import android.view.View;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;

public abstract class TypedHolder implements RequestProvider, ItemsState {
    public final int kind;
    public Object value;

    public TypedHolder() {
        this.kind = 1;
        char[] chars = StringTable.table;
        // Holds at most 20 items, because addItem drops any offer once the size reaches 20.
        this.value = new ArrayDeque(20);
    }

    public boolean isVisibleState() {
        int i;
        e0_2 R = (e0_2) this.value;
        View view = R.c.G;
        if (view != null) {
            // A view that is VISIBLE but fully transparent counts as state 4. Any other view's
            // state comes from stateOf, and a missing view counts as 0.
            i = (view.getAlpha() != 0.0f || view.getVisibility() != 0) ? stateOf(view) : 4;
        } else {
            i = 0;
        }
        int i2 = R.a;
        // True when the two states match or when neither is 2; for example, 3 against 4 gives true
        // and 2 against 4 gives false.
        return i == i2 || !(i == 2 || i2 == 2);
    }

    @Override // app.request.RequestProvider
    public Request createRequest(RequestParams request) {
        return new RequestImpl((RequestSource) this.value, 2);
    }

    // State codes: 2 visible, 3 gone, 4 invisible
    private static int stateOf(View view) {
        // Visibility maps 0 to 2, 4 to 4 and 8 to 3, and any other value throws instead of getting
        // a state.
        int visibility = view.getVisibility();
        if (visibility != 0) {
            if (visibility == 4) {
                return 4;
            }
            if (visibility == 8) {
                return 3;
            }
            throw new IllegalArgumentException(ExceptionFactory.describe(visibility, "Unknown visibility "));
        }
        return 2;
    }

    @Override // app.state.ItemsState
    public List getItems() {
        return (List) this.value;
    }

    public void addItem(ListItem item) {
        ArrayDeque output = (ArrayDeque) this.value;
        if (output.size() < 20) {
            output.offer(item);
        }
    }

    @Override // app.state.ItemsState
    public boolean isFinished() {
        List output = (List) this.value;
        // Finished when the list is empty or its only entry reports done, so two or more entries
        // are never finished.
        return output.isEmpty() || (output.size() == 1 && ((ListEntry) output.get(0)).isDone());
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 6:
                StringBuilder sb = new StringBuilder();
                List output = (List) this.value;
                // An empty list gives an empty string, not "values=[]".
                if (!output.isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(output.toArray()));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public TypedHolder(Application application, PhoneNumberAuthHelper phoneNumberAuthHelper) {
        this.kind = 3;
        this.value = application;
    }

    public TypedHolder(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }
}
