/*
 * A two-argument suspend-lambda object that hands back its argument unchanged. invoke calls create
 * to build a fresh instance that stores the input in value, then runs invokeSuspend with Unit.
 * invokeSuspend passes the incoming result to a helper and returns value cast to a3.a_2.
 */
package com.calvenia.vpn.util;

import androidx.annotation.Nullable;

import Z5.p_2;

import kotlin.Unit;

public final class IdentityContinuation extends S5.i_2 implements p_2 {
	
	public IdentityContinuation(int arity, Q5.e_2 continuation) {
		super(arity, continuation);
	}
	
	@Override
	public final Object invoke(Object input, Object continuation) {
		return ((IdentityContinuation) create((a3.a_2) input, (Q5.e_2) continuation)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Q5.e_2 create(Object input, Q5.e_2 continuation) {
		IdentityContinuation identityContinuation = new IdentityContinuation(2, continuation);
		identityContinuation.value = input;
		return identityContinuation;
	}
	
	public Object value;
	
	@Override
	public final Object invokeSuspend(@Nullable Object result) {
		com.bumptech.glide.c_2.H(result);
		return (a3.a_2) value;
	}
}
