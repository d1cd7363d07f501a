/*
 * Five melee action profiles with fixed cost, timing, damage and knockback numbers, where
 * contactAt decides which tick of an action lands a hit.
 */
package dev.pritetra.magic.ability;

public enum UniversalAction {
    NORMAL(0,7,3,12,1,1,.15), HEAVY(3,60,10,24,1,5,1.2), KNOCKBACK(8,70,9,23,1,5,2), BARRAGE(6,90,3,25,10,1.1F,.06), REINFORCEMENT(2,0,0,0,0,0,0);
    public final double cost, knockback; public final int cooldown, contact, duration, hits; public final float damage;
    /**
     * The argument order is cost, cooldown, contact, duration, hits, damage, knockback, which
     * differs from the field order.
     */
    UniversalAction(double c,int cd,int co,int du,int h,float d,double k){cost=c;cooldown=cd;contact=co;duration=du;hits=h;damage=d;knockback=k;}
    /**
     * BARRAGE hits every second tick starting at contact, hits times: with contact 3 and 10 hits,
     * that is ticks 3, 5, …, 21.
     */
    public boolean contactAt(int t){return this==BARRAGE?t>=contact&&t<contact+hits*2&&(t-contact)%2==0:t==contact;}
}
