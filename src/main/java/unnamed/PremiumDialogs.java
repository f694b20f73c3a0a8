package unnamed;

/** The name the user gallery gives to {@link PremiumScreen}. */
public class PremiumDialogs extends PremiumScreen {
}
