package dev.pritetra.magic.ability;

/** Centralized balance for universal heavy, knockback, and rapid melee actions. */
public enum UniversalAction {
    NORMAL(0, 7, 3, 12, 1, 1f, .15), HEAVY(3, 60, 10, 24, 1, 4f, 1.2), KNOCKBACK(8, 70, 9, 23, 1, 5f, 2.0), BARRAGE(6, 90, 3, 25, 10, 1.1f, .06), REINFORCEMENT(2,0,0,0,0,0f,0.0);
    public final double cost, knockback; public final int cooldown, contact, duration, hits; public final float damage;
    UniversalAction(double c,int cd,int d,int du,int h,float dm,double k){cost=c;cooldown=cd;contact=d;duration=du;hits=h;damage=dm;knockback=k;}
    public boolean contactAt(int age){return this==BARRAGE ? age >= contact && age < contact + hits*2 && (age - contact) % 2 == 0 : age == contact; }
}
