/*
 * Lists the two states a StateViewModel moves through, in order.
 */
package app.state;

public enum ViewModelState {
	CREATED, 
	CLEARED;
}
