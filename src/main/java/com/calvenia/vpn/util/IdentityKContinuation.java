/*
 * A two-argument suspend-lambda object that returns its argument as it is. invoke uses create to
 * copy the input into a new instance's value field, then calls invokeSuspend with Unit.
 * invokeSuspend hands the result to a helper before returning value cast to a3.k_2.
 */
package com.calvenia.vpn.util;

import androidx.annotation.Nullable;

import Z5.p_2;

import kotlin.Unit;

public final class IdentityKContinuation extends S5.i_2 implements p_2 {
	
	public IdentityKContinuation(int arity, Q5.e_2 continuation) {
		super(arity, continuation);
	}
	
	@Override
	public final Object invoke(Object input, Object continuation) {
		return ((IdentityKContinuation) create((a3.k_2) input, (Q5.e_2) continuation)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Q5.e_2 create(Object input, Q5.e_2 continuation) {
		IdentityKContinuation identityKContinuation = new IdentityKContinuation(2, continuation);
		identityKContinuation.value = input;
		return identityKContinuation;
	}
	
	public Object value;
	
	@Override
	public final Object invokeSuspend(@Nullable Object result) {
		com.bumptech.glide.c_2.H(result);
		return (a3.k_2) value;
	}
}
