// Stand-in for the 4399 operate SDK's recharge order (a billing service, not served): the type
// only. This stand-in creates no orders; nothing real is paid or delivered.
package cn.m4399.recharge;

public class RechargeOrder {
}
