package cz.mimelix.android.api.entity;

import com.google.gson.annotations.Expose;

/**
 * Body of the three login calls and of their answers. The request fills what its login mode asks
 * for; null fields are left out of the JSON. The answer carries customerNo, and an error body
 * carries code.
 */
public class LoginWrapper {

    @Expose
    private String customerAccountNumber;

    @Expose
    private String nick;

    @Expose
    private String email;

    /**
     * The MD5 hash of the password, as LoginFragment sets it.
     */
    @Expose
    private String password;

    @Expose
    private String customerNo;

    @Expose
    private Integer code;

    public void setCustomerAccountNumber(String customerAccountNumber) {
        this.customerAccountNumber = customerAccountNumber;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    /**
     * Returns the wrapper, which is null when the key is absent. Comparing it with an int then
     * throws.
     */
    public Integer getCode() {
        return code;
    }
}
