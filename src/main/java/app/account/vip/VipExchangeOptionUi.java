/*
 * Immutable value holding one exchange option: its day count, its coin cost and whether it is
 * enabled. Two instances are equal, and hash alike, when all three values match.
 */
package app.account.vip;

public final class VipExchangeOptionUi {
    private final int costCoins;
    private final int days;
    private final boolean enabled;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VipExchangeOptionUi)) {
            return false;
        }
        VipExchangeOptionUi vipExchangeOptionUi = (VipExchangeOptionUi) obj;
        return this.days == vipExchangeOptionUi.days && this.costCoins == vipExchangeOptionUi.costCoins && this.enabled == vipExchangeOptionUi.enabled;
    }

    public final int getCostCoins() {
        return this.costCoins;
    }

    public final int getDays() {
        return this.days;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    /**
     * Folds the fields in the order days, costCoins, enabled with multiplier 31; days=30,
     * costCoins=100, enabled=true gives (30*31+100)*31+1231 = 33161.
     */
    public int hashCode() {
        return (((Integer.hashCode(this.days) * 31) + Integer.hashCode(this.costCoins)) * 31) + Boolean.hashCode(this.enabled);
    }

    public String toString() {
        return "VipExchangeOptionUi(days=" + this.days + ", costCoins=" + this.costCoins + ", enabled=" + this.enabled + ")";
    }

    /**
     * Takes days before costCoins, unlike the field order.
     */
    public VipExchangeOptionUi(int days, int costCoins, boolean enabled) {
        this.days = days;
        this.costCoins = costCoins;
        this.enabled = enabled;
    }
}
