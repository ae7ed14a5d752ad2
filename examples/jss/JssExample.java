package jss;

import com.taltevik.jss.support.SignRules;
import com.taltevik.jss.util.ValidateValue;

/**
 * Validates bucket and object names and builds presign rules, as a JSS SDK caller does before signing a URL.
 */
public class JssExample {

    public static void main(String[] args) {
        for (String bucket : new String[]{"photos-2024", "Photos", "10.0.0.1"}) {
            try {
                System.out.println("bucket ok: " + ValidateValue.validateBucketName(bucket));
            } catch (IllegalArgumentException e) {
                System.out.println("bucket " + bucket + ": " + e.getMessage());
            }
        }
        System.out.println("key ok: " + ValidateValue.validateObjectKey("albums\\2024\\cover.jpg"));
        SignRules rules = new SignRules(600).withFileName("cover.jpg").withContentType("image/jpeg");
        System.out.println(rules.getMethod() + " until " + rules.getExpress() + " with " + rules.getResponseMap());
    }
}
