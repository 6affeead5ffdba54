/*
 * A coroutine body that swaps a new entry list into the controller's LogAdapter and reports the
 * inserted and removed ranges. When the list sits at scroll offset zero, it also jumps to the last
 * position. create copies the captured controller, list and counts into a fresh instance bound to
 * a new continuation. invoke runs that copy at once, resuming it with Unit.
 */
package app.actions;

import coroutines.SuspendLambda;

import functions.BinaryFunction;

import continuations.Continuation;

import adapters.LogAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.CoroutineUtils;

import scope.TaskSource;

import bindings.MainBinding;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class ScrollCoroutine extends SuspendLambda implements BinaryFunction {

    public final MainController owner;

    public final List items;

    public final int insertCount;

    public final int removeCount;

    public ScrollCoroutine(MainController mainController, ArrayList items, int insertCount, int removeCount, Continuation continuation) {
        // Arity 2 matches invoke, which takes a scope and a continuation.
        super(2, continuation);
        owner = mainController;
        this.items = items;
        this.insertCount = insertCount;
        this.removeCount = removeCount;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; only the captured state is carried over.
        ArrayList arrayList = (ArrayList) this.items;
        return new ScrollCoroutine(owner, arrayList, insertCount, removeCount, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((ScrollCoroutine) create((TaskSource) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        MainController mainController = owner;
        LogAdapter adapter = mainController.adapter;
        List list = items;
        // The adapter takes this list by reference before any range is reported.
        adapter.items = list;
        // Inserts are reported at the end of the old list, before the removals
        // at the front.
        adapter.notifyItemRangeInserted(list.size() - insertCount + removeCount, insertCount);
        // The removals cover positions 0 up to removeCount - 1.
        mainController.adapter.notifyItemRangeRemoved(0, removeCount);
        if (mainController.attached) {
            MainBinding mainBinding = mainController.binding;
            RecyclerView recyclerView = mainBinding.recyclerView;
            // The view jumps to the last position only when both offsets are zero; a list scrolled
            // elsewhere keeps its place.
            if (recyclerView.computeHorizontalScrollOffset() == 0 && recyclerView.computeVerticalScrollOffset() == 0) {
                mainBinding.recyclerView.scrollToPosition(list.size() - 1);
            }
        }
        return Unit.INSTANCE;
    }
}
