package unnamed;

/** The name the chat gives to {@link PremiumScreen}. */
public class PremiumPromo extends PremiumScreen {
}
