package com.garvero.rapid.lang.thread.support;

/**
 * Callback that takes a P and answers with a T.
 */
public interface ICallAckEventer<P, T> {

	/**
	 *
	 * @param param
	 *            入参
	 * @return 出参
	 */
	T ack(P param);
}
