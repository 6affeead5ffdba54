/*
 * A suspend-lambda object that passes its argument to a stored callback. invoke uses create to
 * build a new instance that shares the callback and holds the argument, then runs invokeSuspend
 * with Unit. invokeSuspend hands the result to a helper, calls the callback with the argument cast
 * to a3.a_2, and returns Unit.
 */
package com.calvenia.vpn.util;

import androidx.annotation.Nullable;

import Z5.p_2;

import kotlin.Unit;

public final class InvokeContinuation extends S5.i_2 implements p_2 {
	public final Z5.l_2 callback;
	
	public InvokeContinuation(n2.o callback, Q5.e_2 continuation) {
		super(2, continuation);
		this.callback = callback;
	}
	
	@Override
	public final Object invoke(Object value, Object continuation) {
		return ((InvokeContinuation) create((a3.a_2) value, (Q5.e_2) continuation)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Q5.e_2 create(Object value, Q5.e_2 continuation) {
		InvokeContinuation invokeContinuation = new InvokeContinuation((n2.o) callback, continuation);
		invokeContinuation.argument = value;
		return invokeContinuation;
	}
	
	public Object argument;
	
	@Override
	public final Object invokeSuspend(@Nullable Object result) {
		com.bumptech.glide.c_2.H(result);
		callback.invoke((a3.a_2) argument);
		return Unit.INSTANCE;
	}
}
