package cyralia.com.vna.common;

/**
 * Gives access to the screen's BillingManager.
 */
public interface BillingProvider {
    /**
     * Payment uses this to reach the manager that consumes a donation.
     */
    BillingManager getBillingManager();
}
