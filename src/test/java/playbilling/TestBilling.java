package playbilling;

/** Test-only switch of the billing stand-in: purchases made after setPaid(true) succeed. */
public final class TestBilling {
    private TestBilling() {
    }

    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }
}
