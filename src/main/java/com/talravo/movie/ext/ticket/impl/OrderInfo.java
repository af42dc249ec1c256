package com.talravo.movie.ext.ticket.impl;

/**
 * Channel 1's order as its lock, price and pay replies fill it (TicketOrderHandler).
 */
class OrderInfo {
	String applyKey, lockTime, seatCount, scheduleId, seatIds, seatNames, mobile, extOrderId;
	String alipayUrl, alipayOrderId, tbOrderId, quickPayment, payToolId, activityTag, totalAmount;
	int promotionPrice, discountRate, oriPrice, promotionSeatCount;
}
