/*
 * Read-only accessors for configuration values: primitive and boxed booleans, boxed numbers that
 * may be null, several LayoutStyle groups and one ConfigHolder. Only getters are declared, so each
 * implementation decides where the values come from.
 */
package unnamed;

public interface FeatureFlags2 {
    boolean isActive();
    
    boolean isEnabled();
    
    Boolean isEnabledFlag();
    
    boolean isReady();
    
    LayoutStyle getOptions();
    
    Integer getCode();
    
    Integer getLimit();
    
    Integer getPriority();
    
    Float getVolume();
    
    LayoutStyle getDefaults();
    
    LayoutStyle getMetadata();
    
    LayoutStyle getPrimaryStyle();
    
    LayoutStyle getSecondaryStyle();
    
    LayoutStyle getStatusConfig();
    
    LayoutStyle getTimeout();
    
    LayoutStyle getExtras();
    
    ConfigHolder getConfig();
}
