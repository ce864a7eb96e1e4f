import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.mali.mpeg7annotationfacade.configuration.MPEG7AnnotationFacadeState;
import com.cynoro.mali.mpeg7annotationfacade.delegate.MPEG7AnnotationFacadeDelegate;
import com.cynoro.mali.mpeg7annotationfacade.delegate.MPEG7AnnotationFacadeDelegateFactory;

import java.util.Arrays;
import java.util.Collection;

/**
 * Searches the annotation server's assets by keyword and prints each asset found with its
 * annotations. Run after `mvn -B compile` as:
 * java -cp target/classes example/FindAnnotations.java <server> <port> <keywords>
 */
public class FindAnnotations {

    public static void main(String[] args) throws Exception {
        MPEG7AnnotationFacadeDelegate delegate = MPEG7AnnotationFacadeDelegateFactory.getDelegate(
                new MPEG7AnnotationFacadeState(args[0], Integer.parseInt(args[1])));
        String keywords = String.join(" ", Arrays.copyOfRange(args, 2, args.length));

        Collection<MAUIAsset> assets = delegate.findMAUIAssets(keywords);
        System.out.println(assets.size() + " asset(s) found for \"" + keywords + "\"");
        for (MAUIAsset asset : assets) {
            System.out.println(asset);
            System.out.println("  " + delegate.findAnnotations(asset.getAssetId()));
        }
    }
}
