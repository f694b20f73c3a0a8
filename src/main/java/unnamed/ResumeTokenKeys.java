package unnamed;

public abstract class ResumeTokenKeys {
    /**
     * Created once when the class loads and shared by every user.
     */
    public static final NamedEventLoopSupplier RESUME_TOKEN = new NamedEventLoopSupplier("RESUME_TOKEN");
}
